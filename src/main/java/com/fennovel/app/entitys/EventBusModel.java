/*
 * An EventBus event: flag and caller let listeners pick their replies, and data carries the reply.
 * getCode needs data to be non-null.
 */
package com.fennovel.app.entitys;

public class EventBusModel {
	public String flag;
	public String caller;
	public int type;
	private PackageModel data;

	public EventBusModel(String flag, String caller, PackageModel data) {
		this.flag = flag;
		this.caller = caller;
		this.data = data;
	}

	public PackageModel getData() {
		return data;
	}

	public int getCode() {
		return data.code;
	}
}
