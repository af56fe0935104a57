package com.fennovel.app;

import com.fennovel.app.entitys.UserInfo;
import com.fennovel.map.inft.MyLatLng;

public class GlobalData {
	private static UserInfo user;
	public static boolean isNormalUser;
	public static boolean isFirstLoad;
	public static boolean isPush;
	public static int googlekeylength;
	public static int mScreenWidth;

	public static void setUser(UserInfo pUser) {
		user = pUser;
	}

	public static UserInfo getUser() {
		return user;
	}

	public static boolean isLogin() {
		return user != null;
	}

	/** The phone's last known position; this build has no location source, so there is none. */
	public static MyLatLng getLatLng() {
		return null;
	}
}
