// Stand-in for the Baidu Map SDK (com.baidu.mapapi), which is not served: a map view that draws nothing; its map reports loaded after its first layout.
package com.baidu.mapapi.map;

import android.content.Context;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap(this);
	private boolean laidOut;

	public MapView(Context context) {
		super(context);
	}

	public BaiduMap getMap() {
		return map;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (!laidOut) {
			laidOut = true;
			post(new Runnable() {
				@Override
				public void run() {
					if (map.onMapLoadedCallback != null) {
						map.onMapLoadedCallback.onMapLoaded();
					}
				}
			});
		}
	}

	// Nothing is drawn, so there are no zoom controls to show and nothing to pause or free.
	public void showZoomControls(boolean show) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}
}
