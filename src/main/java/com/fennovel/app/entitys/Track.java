package com.fennovel.app.entitys;

import com.fennovel.app.MainApplication;
import com.fennovel.app.common.SharedPre;

/** A track point (TrackByTime) or a stop (GetStopFlag). posType: "1" GPS, "2" LBS, "3" WIFI, "4" IPT. */
public class Track {
	public double lat;
	public double lng;
	public String gpsTime;
	public double gpsSpeed;
	public int direction;
	public String posType;
	public String addr;
	public String startTime;
	public String endTime;
	public String durSecond;

	/** gpsSpeed (km/h) in the unit SharedPre says: mph, knot or km/h. */
	public String getSpeed() {
		SharedPre sp = SharedPre.getInstance(MainApplication.getInstance());
		if (sp.getMiUnit()) {
			return Math.round(gpsSpeed * 0.621) + "mph";
		}
		if (sp.getNmiUnit()) {
			return Math.round(gpsSpeed * 0.54) + "knot";
		}
		return Math.round(gpsSpeed) + "km/h";
	}
}
