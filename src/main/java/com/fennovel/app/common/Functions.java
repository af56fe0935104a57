/*
 * Assorted helpers: recursive folder copy and delete, dp-to-pixel conversion, a connectivity
 * check, an own-package test and a seconds-to-text format. copyDir uses FileUtil.copyFile for each
 * file and only logs a failed copy, so the remaining files are still copied.
 */
package com.fennovel.app.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fennovel.app.MainApplication;

import java.io.File;
import java.io.IOException;

public class Functions {
	public static void copyDir(String from, String to) {
		new File(to).mkdirs();
		File[] files = new File(from).listFiles();
		// listFiles gives null when from is not a readable folder; then only the empty target
		// folder is made.
		if (files == null) {
			return;
		}
		for (File f : files) {
			File dest = new File(to, f.getName());
			if (f.isDirectory()) {
				copyDir(f.getPath(), dest.getPath());
			} else {
				try {
					FileUtil.copyFile(f, dest);
				} catch (IOException e) {
					LogUtil.e("Functions", "copy " + f + " failed: " + e);
				}
			}
		}
	}

	public static void deleteDir(File dir) {
		File[] files = dir.listFiles();
		// Children are removed first because File.delete removes a folder only when it is empty;
		// for a plain file, listFiles is null and the file is deleted directly.
		if (files != null) {
			for (File f : files) {
				deleteDir(f);
			}
		}
		dir.delete();
	}

	public static int dip2px(Context context, int dip) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
		// plus 0.5 gives 28.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 0 when there is no connected network, 1 otherwise. */
	public static int getNetworkState(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected() ? 1 : 0;
	}

	/** Whether the app of packageName is one the rate prompt may ask about: this app. */
	public static boolean isRateApp(String packageName) {
		return MainApplication.getInstance().getPackageName().equals(packageName);
	}

	/** e.g. 3723 -> "1h 2m 3s". */
	public static String secToTime(int sec, Context context) {
		int h = sec / 3600, m = sec % 3600 / 60, s = sec % 60;
		return (h > 0 ? h + "h " : "") + (h > 0 || m > 0 ? m + "m " : "") + s + "s";
	}
}
