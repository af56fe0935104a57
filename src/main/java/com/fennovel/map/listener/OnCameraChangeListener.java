/*
 * Camera change listener interface; it declares no methods.
 */
package com.fennovel.map.listener;

public interface OnCameraChangeListener {
}
