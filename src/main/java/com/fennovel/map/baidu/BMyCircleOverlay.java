/*
 * Removes the wrapped Baidu overlay, and does nothing when no overlay is attached.
 */
package com.fennovel.map.baidu;

import com.fennovel.map.inft.MyCircleOverlay;

public class BMyCircleOverlay extends MyCircleOverlay {

    @Override
    public void remove() {
        if (mBCircle != null) mBCircle.remove();
    }
}
