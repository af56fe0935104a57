/*
 * Supplies the Baidu versions of the map abstractions, so callers can build maps, camera updates,
 * bitmap descriptors, marker and polyline options and points without naming Baidu classes. Every
 * method returns a new object, and the factory keeps no state.
 */
package com.fennovel.map.baidu;

import android.view.View;

import com.fennovel.map.inft.Map;
import com.fennovel.map.inft.MyBitmapDescriptor;
import com.fennovel.map.inft.MyCameraUpdate;
import com.fennovel.map.inft.MyLatLng;
import com.fennovel.map.inft.MyMarkerOptions;
import com.fennovel.map.inft.MyPolylineOptions;

public class BMapFactory {
    public Map buildMap() {
        return new BMap();
    }

    public MyCameraUpdate buildMyCameraUpdate() {
        return new BMyCameraUpdate();
    }

    /**
     * A descriptor can be backed by a view or by a resource id; the matching BMyBitmapDescriptor
     * constructor converts it at once.
     */
    public MyBitmapDescriptor buildMyBitmapDescriptor(View view) {
        return new BMyBitmapDescriptor(view);
    }

    public MyBitmapDescriptor buildMyBitmapDescriptor(int resourceId) {
        return new BMyBitmapDescriptor(resourceId);
    }

    public MyMarkerOptions buildMyMarkerOptions() {
        return new BMyMarkerOptions();
    }

    public MyLatLng buildMyLatLng(double latitude, double longitude) {
        return new BMyLatLng(latitude, longitude);
    }

    public MyPolylineOptions buildMyPolylineOptions() {
        return new BMyPolylineOptions();
    }
}
