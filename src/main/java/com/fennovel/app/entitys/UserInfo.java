/*
 * The user record that SplashActivity puts in GlobalData and that SharedPre saves as JSON.
 */
package com.fennovel.app.entitys;

public class UserInfo {
	public String id;
	public String name;
	public String companyName;
	public String type;
	public String parentFlag;
	public String googleMapKey;
	public String isExperience;
}
