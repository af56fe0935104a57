/*
 * Polyline settings builder over a Baidu PolylineOptions created with each instance. addAll, width
 * and color each return a MyPolylineOptions for chaining, which is the type that Map.addPolyline
 * accepts.
 */
package com.fennovel.map.inft;

import com.baidu.mapapi.map.PolylineOptions;

import java.util.List;

public abstract class MyPolylineOptions {
    public PolylineOptions mBPolylineOptions = new PolylineOptions();

    /**
     * 设定描绘折线的点集合
     *
     * @return 返回PolylineOptions对象
     */
    public abstract MyPolylineOptions addAll(List<MyLatLng> points);

    /**
     * 设定描绘折线的宽度
     *
     * @return 返回PolylineOptions对象
     */
    public abstract MyPolylineOptions width(float mWidth);

    /**
     * 设定描绘折线的颜色
     *
     * @return 返回PolylineOptions对象
     */
    public abstract MyPolylineOptions color(int mColor);
}
