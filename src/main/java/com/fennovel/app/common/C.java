/*
 * Holds shared path fields and builds the flag strings that requests and listeners compare:
 * "reg_login" becomes "reg_login_success" or "reg_login_failure".
 */
package com.fennovel.app.common;

public class C {
	public static String FILE_PATH;
	public static String CACHE_PATH;
	public static String VIDEO_DIR_PATH;
	public static String FTP_DIR;

	public static class message {
		public static String getSuccessFlag(String name) {
			return name + "_success";
		}

		public static String getFailureFlag(String name) {
			return name + "_failure";
		}
	}
}
