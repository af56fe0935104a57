/*
 * Base for the app's activities. onCreate fetches the shared LanguageUtil and ServiceProcessProxy,
 * injects annotated views with xUtils, then calls the subclass's initNavigationBar. It also offers
 * toasts, a single progress dialog, activity starts with optional extras and a title-bar helper;
 * the action bar's home button finishes the screen.
 */
package com.fennovel.app.modules;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.fennovel.app.common.ImageHelper;
import com.fennovel.app.common.LanguageUtil;
import com.fennovel.app.common.ToastUtil;
import com.fennovel.app.service.ServiceProcessProxy;
import com.fennovel.app.views.WaitProgressDialog;
import com.lidroid.xutils.ViewUtils;

public abstract class BaseActivity extends Activity {
	protected LanguageUtil mLanguageUtil;
	protected ServiceProcessProxy mSProxy;
	private WaitProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLanguageUtil = LanguageUtil.getInstance();
		mSProxy = ServiceProcessProxy.getInstance();
		// Injection runs before initNavigationBar, so a subclass can already use injected views
		// there.
		ViewUtils.inject(this);
		initNavigationBar();
	}

	public abstract void initNavigationBar();

	public void setSwipeBackEnable(boolean enable) {
		// swipe-back (SwipeBackLayout) is not part of this build
	}

	public void showToast(String msg) {
		ToastUtil.showToast(this, msg);
	}

	public void showProgressDialog(String msg) {
		// Closing first keeps at most one dialog showing before the reference is replaced.
		closeProgressDialog();
		mProgressDialog = new WaitProgressDialog();
		mProgressDialog.show(this, msg, false);
	}

	public void closeProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}

	public void startActivity(Class<?> c, Bundle b) {
		Intent intent = new Intent(this, c);
		if (b != null) {
			intent.putExtras(b);
		}
		startActivity(intent);
	}

	public void startActivity(Class<?> c) {
		startActivity(c, null);
	}

	public ImageHelper getImageLoaderHelper() {
		return new ImageHelper(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public Navigation getNavigation() {
		// Each call returns a new Navigation that acts on this activity's title and action bar.
		return new Navigation();
	}

	/** The screen's title bar (under a theme with an action bar): the activity title and a back button. */
	public class Navigation {
		public void setNavTitle(String title) {
			setTitle(title);
		}

		public void setShowBackButton(boolean show) {
			// When the theme gives no action bar, the back-button setting is skipped.
			if (getActionBar() != null) {
				getActionBar().setDisplayHomeAsUpEnabled(show);
			}
		}
	}
}
