// Stand-in for the Baidu Map SDK (com.baidu.mapapi), which is not served: the point to reverse geocode.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
	LatLng location;

	public ReverseGeoCodeOption newVersion(int version) {
		return this;
	}

	public ReverseGeoCodeOption location(LatLng location) {
		this.location = location;
		return this;
	}

	public ReverseGeoCodeOption radius(int radius) {
		return this;
	}
}
