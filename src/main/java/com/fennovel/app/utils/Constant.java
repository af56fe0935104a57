package com.fennovel.app.utils;

public class Constant {
	public static String MAP_TYPE = "baidu";
	public static String API_HOST = "http://node-hk.example/";
	/** Device icons; MainApplication puts it under the API host in use. */
	public static String ICON_HOST = API_HOST + "icon/";
}
