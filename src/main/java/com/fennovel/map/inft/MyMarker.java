/*
 * Abstract map marker that exposes the SDK Marker and its MyLatLng as public fields, leaving icon,
 * position, rotation, extra info and info window handling to subclasses.
 */
package com.fennovel.map.inft;

import android.os.Bundle;

import com.baidu.mapapi.map.Marker;

public abstract class MyMarker {
    public Marker mBMarker;
    public MyLatLng mMyLatLng;

    public abstract void setIcon(MyBitmapDescriptor descriptor);

    public abstract void setPosition(MyLatLng position);

    public abstract void setRotation(float rotation);

    public abstract Bundle getExtraInfo();

    public abstract void setExtraInfo(Bundle info);

    public abstract void showInfoWindow();
}
