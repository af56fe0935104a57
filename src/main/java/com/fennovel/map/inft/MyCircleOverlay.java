/*
 * Wraps a Baidu overlay that subclasses take off the map through remove().
 */
package com.fennovel.map.inft;

import com.baidu.mapapi.map.Overlay;

@SuppressWarnings("ALL")
public abstract class MyCircleOverlay {

    public Overlay mBCircle;

    public abstract void remove();
}
