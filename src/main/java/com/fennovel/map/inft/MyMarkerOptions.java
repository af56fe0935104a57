/*
 * Marker settings builder over a Baidu MarkerOptions created with each instance. position and icon
 * each return a MyMarkerOptions, so calls can be chained.
 */
package com.fennovel.map.inft;

import com.baidu.mapapi.map.MarkerOptions;

@SuppressWarnings("ALL")
public abstract class MyMarkerOptions {
    public MarkerOptions mBMarkerOptions = new MarkerOptions();

    /**
     * 指定标注坐标
     */
    public abstract MyMarkerOptions position(MyLatLng pMyLatLng);

    /**
     * 指定标注图标
     */
    public abstract MyMarkerOptions icon(MyBitmapDescriptor descriptor);
}
