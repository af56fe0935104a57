// Stand-in for the Baidu Map SDK (com.baidu.mapapi), which is not served: maps points to view pixels and back with Web Mercator (256-pixel tiles) at the map's centre and zoom.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
	private final BaiduMap map;

	Projection(BaiduMap map) {
		this.map = map;
	}

	// World coordinates in 0..1 across the whole map.
	static double x(double longitude) {
		return (longitude + 180) / 360;
	}

	static double y(double latitude) {
		double sin = Math.sin(Math.toRadians(latitude));
		return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}

	private double scale() {
		return 256 * Math.pow(2, map.zoom);
	}

	public Point toScreenLocation(LatLng point) {
		return new Point((int) Math.round((x(point.longitude) - x(map.target.longitude)) * scale() + map.view.getWidth() / 2.0),
				(int) Math.round((y(point.latitude) - y(map.target.latitude)) * scale() + map.view.getHeight() / 2.0));
	}

	public LatLng fromScreenLocation(Point point) {
		double x = x(map.target.longitude) + (point.x - map.view.getWidth() / 2.0) / scale();
		double y = y(map.target.latitude) + (point.y - map.view.getHeight() / 2.0) / scale();
		return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360 - 180);
	}
}
