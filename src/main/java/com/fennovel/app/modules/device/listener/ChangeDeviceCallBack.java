/*
 * Receives the new name, or the imei, when DevicePointActivity switches device.
 */
package com.fennovel.app.modules.device.listener;

public interface ChangeDeviceCallBack {
	void ChangeDevice(String deviceName);
}
