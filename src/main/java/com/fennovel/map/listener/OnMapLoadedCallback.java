/*
 * Callback with one no-argument notice that the map has loaded.
 */
package com.fennovel.map.listener;

public interface OnMapLoadedCallback {
    void onMapLoaded();
}
