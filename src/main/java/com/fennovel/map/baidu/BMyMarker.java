/*
 * Wraps a Baidu Marker and keeps a MyLatLng copy of its position beside it; icon, rotation and
 * extra info go straight to the marker.
 */
package com.fennovel.map.baidu;

import android.os.Bundle;

import com.baidu.mapapi.map.Marker;
import com.fennovel.map.inft.MyBitmapDescriptor;
import com.fennovel.map.inft.MyLatLng;
import com.fennovel.map.inft.MyMarker;

public class BMyMarker extends MyMarker {
    public BMyMarker(Marker marker) {
        mBMarker = marker;
        // The position is copied when the marker is wrapped, so a move made directly on the Baidu
        // marker later does not show here.
        mMyLatLng = new BMyLatLng(marker.getPosition().latitude, marker.getPosition().longitude);
    }

    @Override
    public void setIcon(MyBitmapDescriptor descriptor) {
        mBMarker.setIcon(descriptor.bBitmapDescriptor);
    }

    @Override
    public void setPosition(MyLatLng position) {
        // Both the stored point and the marker are updated, which keeps them in step.
        mMyLatLng = position;
        mBMarker.setPosition(position.mBLatLng);
    }

    @Override
    public void setRotation(float rotation) {
        mBMarker.setRotate(rotation);
    }

    @Override
    public Bundle getExtraInfo() {
        return mBMarker.getExtraInfo();
    }

    @Override
    public void setExtraInfo(Bundle info) {
        mBMarker.setExtraInfo(info);
    }

    // Baidu shows the info window through the map (BMap.showWindowInfo), not through the marker.
    @Override
    public void showInfoWindow() {
    }
}
