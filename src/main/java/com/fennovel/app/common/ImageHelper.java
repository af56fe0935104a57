/*
 * Wraps the shared Universal Image Loader. Building an ImageHelper initializes the loader with
 * default settings if it is not set up yet; loadImage then loads a URL into a view and reports to
 * the listener.
 */
package com.fennovel.app.common;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageHelper {
	public ImageHelper(Context context) {
		// The check means that creating further helpers leaves the existing loader setup
		// untouched.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}

	public void loadImage(String url, ImageView view, ImageLoadingListener listener) {
		ImageLoader.getInstance().displayImage(url, view, listener);
	}
}
