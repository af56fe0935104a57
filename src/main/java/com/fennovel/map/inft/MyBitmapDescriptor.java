/*
 * Holds a Baidu BitmapDescriptor. Neither constructor, from an image id or from a View, sets it
 * here.
 */
package com.fennovel.map.inft;

import android.view.View;

import com.baidu.mapapi.map.BitmapDescriptor;

@SuppressWarnings("ALL")
public abstract class MyBitmapDescriptor {
    public BitmapDescriptor bBitmapDescriptor;
    public MyBitmapDescriptor(int pImageId) {
    }
    public MyBitmapDescriptor(View pView) {
    }
}
