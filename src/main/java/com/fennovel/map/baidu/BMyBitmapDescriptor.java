/*
 * Builds the Baidu bitmap for a resource id or a view during construction and keeps it in
 * bBitmapDescriptor, which markers and marker options read.
 */
package com.fennovel.map.baidu;

import android.view.View;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.fennovel.map.inft.MyBitmapDescriptor;

public class BMyBitmapDescriptor extends MyBitmapDescriptor {
    public BMyBitmapDescriptor(int resourceId) {
        super(resourceId);
        bBitmapDescriptor = BitmapDescriptorFactory.fromResource(resourceId);
    }

    public BMyBitmapDescriptor(View view) {
        super(view);
        bBitmapDescriptor = BitmapDescriptorFactory.fromView(view);
    }
}
