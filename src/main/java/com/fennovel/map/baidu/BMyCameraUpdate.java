/*
 * Fills mBCameraUpdate with a Baidu map-status update for a point, or for a point and a zoom, and
 * returns itself for chaining; BMap.moveCamera and animateCamera apply it.
 */
package com.fennovel.map.baidu;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.fennovel.map.inft.MyCameraUpdate;
import com.fennovel.map.inft.MyLatLng;
import com.fennovel.map.inft.MyLatLngBounds;

public class BMyCameraUpdate extends MyCameraUpdate {
    @Override
    public MyCameraUpdate newLatLng(MyLatLng point) {
        mBCameraUpdate = MapStatusUpdateFactory.newLatLng(point.mBLatLng);
        return this;
    }

    @Override
    public MyCameraUpdate newLatLngZoom(MyLatLng point, float zoom) {
        mBCameraUpdate = MapStatusUpdateFactory.newLatLngZoom(point.mBLatLng, zoom);
        return this;
    }

    /**
     * zoomIn, zoomOut, newLatLngBounds and zoomTo return this without changing mBCameraUpdate, so
     * applying the result repeats whatever update it held before.
     */
    @Override
    public MyCameraUpdate zoomIn() {
        return this;
    }

    @Override
    public MyCameraUpdate zoomOut() {
        return this;
    }

    @Override
    public MyCameraUpdate newLatLngBounds(MyLatLngBounds bounds) {
        return this;
    }

    @Override
    public MyCameraUpdate zoomTo(float zoom) {
        return this;
    }
}
