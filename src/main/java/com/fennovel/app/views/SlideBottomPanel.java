package com.fennovel.app.views;

/**
 * Holds only a callback interface that reports whether a bottom panel is showing.
 */
public class SlideBottomPanel {
	public interface OnSilideBottomPanelListener {
		void onSilideBottomPanel(boolean isShowing);
	}
}
