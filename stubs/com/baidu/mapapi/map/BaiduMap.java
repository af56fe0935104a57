// Stand-in for the Baidu Map SDK (com.baidu.mapapi), which is not served: keeps the overlays, the map status (centre and zoom), the listeners and the info window.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the SDK's BaiduMap, whose state stays inside the SDK, this stub keeps its overlays,
 * centre, zoom, info window and listeners in public fields that any code can read and set
 * directly.
 */
public class BaiduMap {
	public final List<Overlay> overlays = new ArrayList<>();
	public LatLng target = new LatLng(39.915, 116.404);
	public float zoom = 12;
	public InfoWindow infoWindow;
	public OnMarkerClickListener onMarkerClickListener;
	public OnMapLoadedCallback onMapLoadedCallback;
	final MapView view;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.newOverlay();
		overlay.map = this;
		overlays.add(overlay);
		return overlay;
	}

	public void clear() {
		overlays.clear();
		infoWindow = null;
	}

	public void showInfoWindow(InfoWindow infoWindow) {
		this.infoWindow = infoWindow;
	}

	public Projection getProjection() {
		return new Projection(this);
	}

	public float getMaxZoomLevel() {
		return 21;
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.bounds != null) {
			target = update.bounds.getCenter();
			double w = Projection.x(update.bounds.northeast.longitude) - Projection.x(update.bounds.southwest.longitude);
			double h = Projection.y(update.bounds.southwest.latitude) - Projection.y(update.bounds.northeast.latitude);
			if (view.getWidth() > 0 && view.getHeight() > 0) {
				zoom = (float) (Math.log(Math.min(view.getWidth() / w, view.getHeight() / h) / 256) / Math.log(2));
			}
		}
		if (update.target != null) {
			target = update.target;
		}
		if (!Float.isNaN(update.zoom)) {
			zoom = update.zoom;
		}
		zoom = Math.max(4, Math.min(getMaxZoomLevel(), zoom + update.zoomBy));
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}

	public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
		onMapLoadedCallback = callback;
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}
}
