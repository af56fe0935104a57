/*
 * Sets up process-wide state when the app starts: it keeps itself as the static instance and
 * context, opens the user preferences, picks the API and icon hosts, and records the screen width
 * for other code to read.
 */
package com.fennovel.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.fennovel.app.common.SPUtil;
import com.fennovel.app.common.SharedPre;
import com.fennovel.app.utils.Constant;

import java.util.ArrayList;
import java.util.List;

public class MainApplication extends Application {
	private static MainApplication instance;
	public static Context context;
	private List<Activity> mActivities = new ArrayList<Activity>();

	public static MainApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		context = this;
		SharedPre.getInstance(this);
		// A saved "node" setting replaces the built-in host, and ICON_HOST is derived only after
		// that, so icons come from the same server as the API.
		Constant.API_HOST = new SPUtil(this).getString("node", Constant.API_HOST);
		Constant.ICON_HOST = Constant.API_HOST + "icon/";
		GlobalData.mScreenWidth = getResources().getDisplayMetrics().widthPixels;
	}

	public void addActivity(Activity activity) {
		mActivities.add(activity);
	}
}
