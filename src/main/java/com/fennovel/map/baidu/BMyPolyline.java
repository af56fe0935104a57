/*
 * Wraps a Baidu Polyline and forwards removal, visibility and point changes; BMap.toLatLngs
 * converts new points before they reach the line.
 */
package com.fennovel.map.baidu;

import com.baidu.mapapi.map.Polyline;
import com.fennovel.map.inft.MyLatLng;
import com.fennovel.map.inft.MyPolyline;

import java.util.List;

public class BMyPolyline extends MyPolyline {
    public BMyPolyline(Polyline polyline) {
        mBPolyline = polyline;
    }

    @Override
    public void remove() {
        mBPolyline.remove();
    }

    @Override
    public boolean isVisible() {
        return mBPolyline.isVisible();
    }

    @Override
    public void setVisible(boolean visible) {
        mBPolyline.setVisible(visible);
    }

    @Override
    public void setPoints(List<MyLatLng> points) {
        mBPolyline.setPoints(BMap.toLatLngs(points));
    }
}
