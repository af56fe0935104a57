/*
 * A server reply of code and data, with isNullRecord set when data is null or an empty list.
 */
package com.fennovel.app.entitys;

import java.util.List;

public class PackageModel {
	public int code;
	public boolean isNullRecord;
	private Object data;

	public PackageModel(int code, Object data) {
		this.code = code;
		this.data = data;
		isNullRecord = data == null || data instanceof List && ((List<?>) data).isEmpty();
	}

	public Object getData() {
		return data;
	}
}
