package com.fennovel.app.common;

import android.content.Context;
import android.content.SharedPreferences;

/** App settings (API host "node", language "FLAG") in the preferences file "config". */
public class SPUtil {
	private SharedPreferences mSp;

	public SPUtil(Context context) {
		mSp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	public String getString(String key, String def) {
		return mSp.getString(key, def);
	}

	public void putString(String key, String value) {
		mSp.edit().putString(key, value).apply();
	}
}
