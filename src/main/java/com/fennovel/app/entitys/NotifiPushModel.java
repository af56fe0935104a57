/*
 * Push payload parsed by Gson; it is Serializable so an intent extra can carry it.
 */
package com.fennovel.app.entitys;

import java.io.Serializable;

public class NotifiPushModel implements Serializable {
	public String imei;
}
