// Stand-in for the Baidu Map SDK (com.baidu.mapapi), which is not served: something drawn on the map; the map keeps it until it is removed.
package com.baidu.mapapi.map;

public abstract class Overlay {
	BaiduMap map;
	private boolean visible = true;

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void remove() {
		if (map != null) {
			map.overlays.remove(this);
		}
	}
}
