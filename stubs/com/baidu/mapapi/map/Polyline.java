// Stand-in for the Baidu Map SDK (com.baidu.mapapi), which is not served: a line overlay through points.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class Polyline extends Overlay {
	public List<LatLng> points;
	public int width, color;

	public void setPoints(List<LatLng> points) {
		this.points = points;
	}
}
