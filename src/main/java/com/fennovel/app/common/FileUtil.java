/*
 * File helpers that create folders, copy a single file by streaming it in 8 KB chunks, and delete
 * whole trees by passing them to Functions.deleteDir.
 */
package com.fennovel.app.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {
	public static void initDir(String path) {
		new File(path).mkdirs();
	}

	public static void copyFile(File from, File to) throws IOException {
		// Creates any missing folders of the target first, so opening the output stream does not
		// fail for lack of them.
		to.getParentFile().mkdirs();
		try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
			byte[] buffer = new byte[8192];
			int n;
			// read returns -1 at the end of the stream, and the loop ends there or on a zero-byte
			// read.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
		}
	}

	/** Deletes a file, or a folder with all it holds. */
	public static void deleteFile(File file) {
		Functions.deleteDir(file);
	}
}
