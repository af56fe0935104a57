package com.fennovel.app.common;

import android.content.Context;

/** The main screen's share panel; nothing in this build opens it, so it never shows. */
public class ShareHelper {
	public ShareHelper(Context context) {
	}

	public void init() {
	}

	public boolean isShow() {
		return false;
	}

	public void dismiss() {
	}
}
