/*
 * Coordinate base class holding float latitude and longitude, a Baidu LatLng, an address and a
 * track index. Its constructor stores nothing, so subclasses must fill every field.
 */
package com.fennovel.map.inft;

import com.baidu.mapapi.model.LatLng;

@SuppressWarnings("ALL")
public abstract class MyLatLng {

    public float latitude;
    public float longitude;
    public LatLng mBLatLng;
    public String address;
    public int trackIndex;

    public MyLatLng(double pLatitude, double pLongitude) {

    }

    public abstract int getTrackIndex();

    public abstract MyLatLng setTrackIndex(int trackIndex);

    public abstract MyLatLng gpsConversion(MyLatLng point);

    public abstract MyLatLng convertBaiduToGPS(MyLatLng point);

}
