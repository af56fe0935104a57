/*
 * Forwards error messages to Android's log under the given tag.
 */
package com.fennovel.app.common;

import android.util.Log;

public class LogUtil {
	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
