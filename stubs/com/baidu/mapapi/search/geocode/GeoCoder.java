// Stand-in for the Baidu Map SDK (com.baidu.mapapi), which is not served. It has no place data: a reverse geocode answers at once with the point's coordinates as its address.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.Locale;

public class GeoCoder {
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public void reverseGeoCode(ReverseGeoCodeOption option) {
		ReverseGeoCodeResult result = new ReverseGeoCodeResult();
		result.error = SearchResult.ERRORNO.NO_ERROR;
		result.address = String.format(Locale.US, "%.4f,%.4f", option.location.latitude, option.location.longitude);
		listener.onGetReverseGeoCodeResult(result);
	}

	public void destroy() {
		listener = null;
	}
}
