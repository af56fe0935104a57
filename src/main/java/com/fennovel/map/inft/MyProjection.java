/*
 * Converts between map coordinates and screen pixels through a wrapped Baidu Projection. The two
 * abstract methods run in opposite directions, from MyLatLng to Point and from Point back to
 * MyLatLng.
 */
package com.fennovel.map.inft;

import android.graphics.Point;

import com.baidu.mapapi.map.Projection;

/**
 * 用户提供地理坐标和屏幕坐标之间的转换
 */
@SuppressWarnings("ALL")
public abstract class MyProjection {
    public Projection mBProjection;

    /**
     * 把经纬度转换成屏幕坐标中的像素点
     *
     * @param input
     * @return
     */
    public abstract Point toScreenLocation(MyLatLng input);

    /**
     * 把屏幕坐标的像素点转换成经纬度
     *
     * @param input
     * @return
     */
    public abstract MyLatLng fromScreenLocation(Point input);

}
