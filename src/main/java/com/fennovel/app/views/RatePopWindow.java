package com.fennovel.app.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fennovel.app.common.SharedPre;

/** Asks for a rating of 1 to 5 stars; a choice saves the rate time, tells the listener and closes; the back key closes it and saves the rate time too. */
public class RatePopWindow extends Dialog {
	private RateWindowClickListener mListener;

	public interface RateWindowClickListener {
		void onSelectedRate(int level);
	}

	public RatePopWindow(Context context) {
		super(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		for (int i = 1; i <= 5; i++) {
			final int level = i;
			Button star = new Button(context);
			star.setText(new String(new char[i]).replace("\0", "★"));
			star.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SharedPre.getInstance(getContext()).saveAppRateTime(System.currentTimeMillis());
					mListener.onSelectedRate(level);
					dismiss();
				}
			});
			layout.addView(star);
		}
		setContentView(layout);
		setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				SharedPre.getInstance(getContext()).saveAppRateTime(System.currentTimeMillis());
			}
		});
	}

	public void setRateWindowClickListener(RateWindowClickListener listener) {
		mListener = listener;
	}

	public void showWindow() {
		show();
	}
}
