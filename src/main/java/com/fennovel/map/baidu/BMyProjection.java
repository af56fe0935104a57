/*
 * Adapts a Baidu map Projection to MyProjection, converting between screen points and MyLatLng by
 * delegating each call to the wrapped SDK projection.
 */
package com.fennovel.map.baidu;

import android.graphics.Point;

import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.fennovel.map.inft.MyLatLng;
import com.fennovel.map.inft.MyProjection;

public class BMyProjection extends MyProjection {
    public BMyProjection(Projection projection) {
        mBProjection = projection;
    }

    @Override
    public Point toScreenLocation(MyLatLng input) {
        return mBProjection.toScreenLocation(input.mBLatLng);
    }

    @Override
    public MyLatLng fromScreenLocation(Point input) {
        LatLng point = mBProjection.fromScreenLocation(input);
        // Rebuilds the SDK LatLng as a BMyLatLng from its two coordinates.
        return new BMyLatLng(point.latitude, point.longitude);
    }
}
