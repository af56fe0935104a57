/*
 * Callback that receives a looked-up address as one string.
 */
package com.fennovel.map.listener;

public interface OnGetAddressCallback {
    void onGetAddress(String address);
}
