/*
 * Sets position and icon on the inherited Baidu marker options and returns itself for chaining;
 * BMap.addMarker hands those options to the map.
 */
package com.fennovel.map.baidu;

import com.fennovel.map.inft.MyBitmapDescriptor;
import com.fennovel.map.inft.MyLatLng;
import com.fennovel.map.inft.MyMarkerOptions;

public class BMyMarkerOptions extends MyMarkerOptions {
    @Override
    public MyMarkerOptions position(MyLatLng pMyLatLng) {
        mBMarkerOptions.position(pMyLatLng.mBLatLng);
        return this;
    }

    @Override
    public MyMarkerOptions icon(MyBitmapDescriptor descriptor) {
        mBMarkerOptions.icon(descriptor.bBitmapDescriptor);
        return this;
    }
}
