// Stand-in for the Baidu Map SDK (com.baidu.mapapi), which is not served: describes an overlay to add.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
	abstract Overlay newOverlay();
}
