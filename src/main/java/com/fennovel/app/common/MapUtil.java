package com.fennovel.app.common;

import android.graphics.Point;
import android.view.View;

import com.fennovel.map.inft.Map;
import com.fennovel.map.inft.MyLatLng;
import com.fennovel.map.inft.MyProjection;

import java.util.List;

public class MapUtil {
	/**
	 * Fits the map to all points; the stand-in map moves at once, so animate changes nothing.
	 */
	public static void setLatLngBounds(List<MyLatLng> points, Map map, boolean animate) {
		map.setLatLngBounds(points);
	}

	/**
	 * Centres the map on the info window that sits markerHeight pixels above point.
	 */
	public static void moveMapWindowCenter(Map map, MyLatLng point, View window, int markerHeight) {
		MyProjection projection = map.getProjection();
		Point center = projection.toScreenLocation(point);
		window.measure(0, 0);
		center.y -= markerHeight + window.getMeasuredHeight() / 2;
		map.animateCamera(CommUtil.getMapFactoryInstance().buildMyCameraUpdate().newLatLng(projection.fromScreenLocation(center)));
	}
}
