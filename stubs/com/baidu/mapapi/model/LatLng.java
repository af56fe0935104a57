// Stand-in for the Baidu Map SDK (com.baidu.mapapi), which is not served: a latitude/longitude pair in degrees.
package com.baidu.mapapi.model;

public class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
