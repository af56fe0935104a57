package com.fennovel.app.common;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

public class PermissionsUtil {
	/** Asks for external storage (request code 11) when it is not granted; API 23+. */
	public static void checkAndRequestPermissions(Activity activity) {
		if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11);
		}
	}
}
