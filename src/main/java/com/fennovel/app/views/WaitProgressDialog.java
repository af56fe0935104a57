/*
 * Shows an indeterminate ProgressDialog with no title and keeps it so dismiss can close it; show
 * must come before dismiss.
 */
package com.fennovel.app.views;

import android.app.ProgressDialog;
import android.content.Context;

/** A waiting dialog with a message. */
public class WaitProgressDialog {
	private ProgressDialog mDialog;

	public void show(Context context, String message, boolean cancelable) {
		mDialog = ProgressDialog.show(context, null, message, true, cancelable);
	}

	public void dismiss() {
		mDialog.dismiss();
	}
}
