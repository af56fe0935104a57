/*
 * Holds a Baidu LatLngBounds in a public field, with no behaviour of its own.
 */
package com.fennovel.map.inft;

import com.baidu.mapapi.model.LatLngBounds;

@SuppressWarnings("ALL")
public abstract class MyLatLngBounds {
    public LatLngBounds mBLatLngBounds;
}
