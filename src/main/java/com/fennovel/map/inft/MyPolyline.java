/*
 * Abstract polyline holding the SDK Polyline in a public field; subclasses implement removal,
 * visibility and point updates.
 */
package com.fennovel.map.inft;

import com.baidu.mapapi.map.Polyline;

import java.util.List;

public abstract class MyPolyline {
    public Polyline mBPolyline;

    public abstract void remove();

    public abstract boolean isVisible();

    public abstract void setVisible(boolean visible);

    public abstract void setPoints(List<MyLatLng> points);
}
