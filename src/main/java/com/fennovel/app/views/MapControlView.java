/*
 * Lays out two buttons, "+" then "-", vertically at the bottom end. Each click calls zoomIn or
 * zoomOut on the Map given through setMap, so setMap must be called before the first click.
 * getChildViewTotalHeight adds up their measured heights.
 */
package com.fennovel.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fennovel.map.inft.Map;

/**
 * Zoom in ("+") and zoom out ("-") buttons stacked at the bottom end of the view.
 */
public class MapControlView extends LinearLayout {
	public static int DEFAULTPADDING = 10;
	private Map mMap;

	public MapControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.BOTTOM | Gravity.END);
		addButton("+", true);
		addButton("-", false);
	}

	private void addButton(String text, final boolean zoomIn) {
		Button button = new Button(getContext());
		button.setText(text);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (zoomIn) {
					mMap.zoomIn();
				} else {
					mMap.zoomOut();
				}
			}
		});
		addView(button);
	}

	public void setMap(Map map) {
		mMap = map;
	}

	/**
	 * Only meaningful after a measure pass, since measured heights are 0 before one; margins and
	 * this view's padding are not counted.
	 */
	public int getChildViewTotalHeight() {
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			height += getChildAt(i).getMeasuredHeight();
		}
		return height;
	}
}
