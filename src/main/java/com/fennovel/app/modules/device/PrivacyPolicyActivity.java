/*
 * Shows one text in a plain TextView: the user terms when the termsorpolicy extra is 1 or missing,
 * and the privacy policy for any other value.
 */
package com.fennovel.app.modules.device;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.fennovel.app.R;

/** Shows the user terms (termsorpolicy 1) or the privacy policy (2). */
public class PrivacyPolicyActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView v = new TextView(this);
		v.setText(getIntent().getIntExtra("termsorpolicy", 1) == 1 ? R.string.user_terms : R.string.privacy_policy);
		setContentView(v);
	}
}
