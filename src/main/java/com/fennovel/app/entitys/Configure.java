/*
 * Holds two on/off settings, sound and shock, as string flags.
 */
package com.fennovel.app.entitys;

public class Configure {
	/** "0" off, "1" on */
	public String sound;
	public String shock;
}
