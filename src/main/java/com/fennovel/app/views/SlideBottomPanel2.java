/*
 * Treats child 0 as the title and children 1 onward as content. It toggles the content's
 * visibility and reports the new state to a panel listener. showPanelTitle reveals the title and
 * reports its height to a title listener. Both listeners must be set before the calls that use
 * them.
 */
package com.fennovel.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A bottom panel: the first child is the title, the children after it are the content that
 * displayPanel shows and hidePanel hides.
 */
public class SlideBottomPanel2 extends FrameLayout {
	private OnSlideBottomPanelTitleListiner mTitleListener;
	private OnSilideBottomPanelListener mPanelListener;

	public SlideBottomPanel2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSlideBottomPanelTitleListiner(OnSlideBottomPanelTitleListiner listener) {
		mTitleListener = listener;
	}

	public void setOnSilideBottomPanelListener(OnSilideBottomPanelListener listener) {
		mPanelListener = listener;
	}

	public boolean isPanelShowing() {
		// Only child 1 is checked, so the layout needs at least two children.
		return getChildAt(1).getVisibility() == VISIBLE;
	}

	public void displayPanel() {
		showPanel(true);
	}

	public void hidePanel() {
		showPanel(false);
	}

	private void showPanel(boolean show) {
		for (int i = 1; i < getChildCount(); i++) {
			// Hidden content uses GONE, so it takes no space in the layout.
			getChildAt(i).setVisibility(show ? VISIBLE : GONE);
		}
		mPanelListener.onSilideBottomPanel(show);
	}

	public void showPanelTitle() {
		getChildAt(0).setVisibility(VISIBLE);
		mTitleListener.onSlidBottomPanelTitleShow(getTitleHeight());
	}

	/**
	 * getHeight is 0 until the title has been laid out.
	 */
	public int getTitleHeight() {
		return getChildAt(0).getHeight();
	}

	public interface OnSlideBottomPanelTitleListiner {
		void onSlidBottomPanelTitleHide();

		void onSlidBottomPanelTitleShow(int titleHeight);
	}

	public interface OnSilideBottomPanelListener {
		void onSilideBottomPanel(boolean isShowing);
	}
}
