/*
 * Fills the inherited Baidu polyline options with points, width and colour, returning itself for
 * chaining; BMap.addPolyline hands them to the map.
 */
package com.fennovel.map.baidu;

import com.fennovel.map.inft.MyLatLng;
import com.fennovel.map.inft.MyPolylineOptions;

import java.util.List;

public class BMyPolylineOptions extends MyPolylineOptions {
    @Override
    public MyPolylineOptions addAll(List<MyLatLng> points) {
        mBPolylineOptions.points(BMap.toLatLngs(points));
        return this;
    }

    @Override
    public MyPolylineOptions width(float mWidth) {
        // The width is cut to an int, so 4.8 becomes 4.
        mBPolylineOptions.width((int) mWidth);
        return this;
    }

    @Override
    public MyPolylineOptions color(int mColor) {
        mBPolylineOptions.color(mColor);
        return this;
    }
}
