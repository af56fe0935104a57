package com.fennovel.app.common;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileUtil {
	public static void initDir(String path) {
		new File(path).mkdirs();
	}

	public static void copyFile(File from, File to) throws IOException {
		to.getParentFile().mkdirs();
		Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/** Deletes a file, or a folder with all it holds. */
	public static void deleteFile(File file) {
		Functions.deleteDir(file);
	}
}
