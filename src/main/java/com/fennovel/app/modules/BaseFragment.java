/*
 * Base for the app's fragments. It holds the shared LanguageUtil, injects annotated views once the
 * view exists, and offers empty hooks for the navigation bar, the progress dialog and key handling
 * that subclasses may override.
 */
package com.fennovel.app.modules;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.fennovel.app.common.LanguageUtil;
import com.lidroid.xutils.ViewUtils;

public class BaseFragment extends Fragment {
	protected LanguageUtil mLanguageUtil = LanguageUtil.getInstance();

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ViewUtils.inject(this, view);
	}

	public void initNavigationBar() {
	}

	public View findViewById(int id) {
		// Works only after onCreateView has returned a view; before that, getView is null.
		return getView().findViewById(id);
	}

	public View getLayout(int layoutRes) {
		return LayoutInflater.from(getActivity()).inflate(layoutRes, null);
	}

	public void closeProgressDialog() {
		// fragments here open no progress dialog of their own
	}

	public void sendMessage(Handler handler, int what) {
		handler.sendEmptyMessage(what);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// false reports the key as not handled, unless a subclass overrides this.
		return false;
	}
}
