/*
 * The alarm tab: one TextView with the main_alarm text from LanguageUtil, or the key itself when
 * the app has no such string resource.
 */
package com.fennovel.app.modules.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennovel.app.modules.BaseFragment;

public class AlarmFragment extends BaseFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView v = new TextView(getActivity());
		v.setText(mLanguageUtil.getString("main_alarm"));
		return v;
	}
}
