/*
 * Wraps one preferences file with typed getters and savers for login data, profile fields and
 * settings. getInstance builds a fresh wrapper on each call and stores it in mSharedPre. Every
 * wrapper reads the same file, so a value saved through one is seen by all. Unsaved strings read
 * as "" and unsaved flags as false, and UserInfo is kept as Gson JSON.
 */
package com.fennovel.app.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.fennovel.app.entitys.UserInfo;
import com.google.gson.Gson;

/** The user's saved data and choices, in the preferences file "shared_pre". */
public class SharedPre {
	public static SharedPre mSharedPre;
	private SharedPreferences mSp;

	private SharedPre(Context context) {
		mSp = context.getSharedPreferences("shared_pre", Context.MODE_PRIVATE);
	}

	public static SharedPre getInstance(Context context) {
		// There is no caching: each call makes a new object and overwrites mSharedPre, so callers
		// should not expect the same instance back.
		mSharedPre = new SharedPre(context);
		return mSharedPre;
	}

	public String getString(String key, String def) {
		return mSp.getString(key, def);
	}

	public void putString(String key, String value) {
		// apply updates the in-memory values at once and writes to disk in the background, so a
		// read right after sees the new value.
		mSp.edit().putString(key, value).apply();
	}

	private void putBoolean(String key, boolean value) {
		mSp.edit().putBoolean(key, value).apply();
	}

	public String getUserID() {
		return getString("user_id", "");
	}

	public void saveUserID(String id) {
		putString("user_id", id);
	}

	public String getAccount() {
		return getString("account", "");
	}

	public void saveAccount(String account) {
		putString("account", account);
	}

	public String getUserPswd() {
		return getString("user_pswd", "");
	}

	public void saveUserPswd(String pswd) {
		putString("user_pswd", pswd);
	}

	public UserInfo getUserInfo() {
		// With nothing saved, "{}" parses to a UserInfo whose fields are all null, not to null.
		return new Gson().fromJson(getString("user_info", "{}"), UserInfo.class);
	}

	public void saveUserInfo(UserInfo info) {
		putString("user_info", new Gson().toJson(info));
	}

	public String getGoogleKey() {
		return getString("google_key", "");
	}

	public void saveGoogleKey(String key) {
		putString("google_key", key);
	}

	public void saveUserName(String name) {
		putString("user_name", name);
	}

	public void saveUserCompany(String company) {
		putString("user_company", company);
	}

	public void saveUserType(String type) {
		putString("user_type", type);
	}

	public void saveUserParentFlag(String parentFlag) {
		putString("user_parent_flag", parentFlag);
	}

	public boolean getAutoLogin() {
		return mSp.getBoolean("auto_login", false);
	}

	public void saveAutoLogin(boolean autoLogin) {
		putBoolean("auto_login", autoLogin);
	}

	public void saveAppstatus(boolean running) {
		putBoolean("app_status", running);
	}

	public boolean getPrivacyPolicy() {
		return mSp.getBoolean("privacy_policy", false);
	}

	public void savePrivacyPolicy(boolean agreed) {
		putBoolean("privacy_policy", agreed);
	}

	/** When the app was last rated (ms), 0 when never. */
	public long getAppRateTime() {
		return mSp.getLong("app_rate_time", 0);
	}

	public void saveAppRateTime(long time) {
		mSp.edit().putLong("app_rate_time", time).apply();
	}

	public boolean getMiUnit() {
		return mSp.getBoolean("mi_unit", false);
	}

	public boolean getNmiUnit() {
		return mSp.getBoolean("nmi_unit", false);
	}

	public int getParseaddressoption() {
		return mSp.getInt("parse_address_option", 0);
	}
}
