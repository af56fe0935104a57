/*
 * Callback with one no-argument notice that the map is ready.
 */
package com.fennovel.map.listener;

public interface OnMapReadyCallback {
    void onMapReady();
}
