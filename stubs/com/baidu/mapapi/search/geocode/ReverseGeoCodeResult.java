// Stand-in for the Baidu Map SDK (com.baidu.mapapi), which is not served: a reverse geocoding result.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
	String address;

	public String getAddress() {
		return address;
	}

	public int getCityCode() {
		return 0;
	}
}
