/*
 * Turns an answer code into user text through LanguageUtil. The two known codes get their own
 * message; any other code, e.g. 1005, gives the common_error text followed by " 1005".
 */
package com.fennovel.app.common;

import android.content.Context;

/** Answer codes of the API server (0 is success). */
public class RetCode {
	public static final int WRONG_ACCOUNT_OR_PASSWORD = 1001;
	public static final int NOT_LOGIN = 1002;

	public static String getCodeMsg(Context context, int code) {
		if (code == WRONG_ACCOUNT_OR_PASSWORD) {
			return LanguageUtil.getInstance().getString("wrong_account_or_password");
		}
		if (code == NOT_LOGIN) {
			return LanguageUtil.getInstance().getString("not_login");
		}
		return LanguageUtil.getInstance().getString("common_error") + " " + code;
	}
}
