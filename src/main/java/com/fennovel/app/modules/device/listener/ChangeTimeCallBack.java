/*
 * DevicePointActivity calls this with true before it reloads the track.
 */
package com.fennovel.app.modules.device.listener;

public interface ChangeTimeCallBack {
	void ChangeTime(boolean isChange);
}
