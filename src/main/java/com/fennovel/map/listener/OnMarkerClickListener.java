/*
 * Listener handed the clicked MyMarker, which answers with a boolean.
 */
package com.fennovel.map.listener;

import com.fennovel.map.inft.MyMarker;

public interface OnMarkerClickListener {
    boolean onMarkerClick(MyMarker marker);
}
