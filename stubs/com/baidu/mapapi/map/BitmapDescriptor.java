// Stand-in for the Baidu Map SDK (com.baidu.mapapi), which is not served: a marker image; it keeps the drawable resource or the view it was made from.
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {
	public final int resourceId;
	public final View view;

	BitmapDescriptor(int resourceId, View view) {
		this.resourceId = resourceId;
		this.view = view;
	}
}
