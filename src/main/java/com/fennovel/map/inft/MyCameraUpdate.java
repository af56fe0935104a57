/*
 * Wraps a Baidu MapStatusUpdate. Each abstract factory returns a MyCameraUpdate for a move, a zoom
 * step, a zoom level or a bounds fit, for use by Map's camera methods.
 */
package com.fennovel.map.inft;

import com.baidu.mapapi.map.MapStatusUpdate;

@SuppressWarnings("ALL")
public abstract class MyCameraUpdate {
    public MapStatusUpdate mBCameraUpdate;

    public abstract MyCameraUpdate newLatLng(MyLatLng point);

    public abstract MyCameraUpdate newLatLngZoom(MyLatLng point, float zoom);

    public abstract MyCameraUpdate zoomIn();

    public abstract MyCameraUpdate zoomOut();

    public abstract MyCameraUpdate newLatLngBounds(MyLatLngBounds bounds);

    public abstract MyCameraUpdate zoomTo(float zoom);

}
