package com.fennovel.app.common;

import android.content.Context;

import com.fennovel.app.MainApplication;

/** Texts by key: the app string resource of that name, or the key itself when there is none. */
public class LanguageUtil {
	private static final LanguageUtil INSTANCE = new LanguageUtil();

	public static LanguageUtil getInstance() {
		return INSTANCE;
	}

	public String getString(String key) {
		Context context = MainApplication.getInstance();
		int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
		return id == 0 ? key : context.getString(id);
	}
}
