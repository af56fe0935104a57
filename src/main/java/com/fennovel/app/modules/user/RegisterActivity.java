/*
 * Shows one text view, also set as the window title, holding the localized register string or the
 * forgot-password string.
 */
package com.fennovel.app.modules.user;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.fennovel.app.common.LanguageUtil;

/** Register (dofunction 1) or forgot password (2). */
public class RegisterActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView v = new TextView(this);
		// A missing "dofunction" extra counts as 1, and any value except 1, not only 2, picks the
		// forgot-password string.
		v.setText(LanguageUtil.getInstance().getString(getIntent().getIntExtra("dofunction", 1) == 1 ? "user_register_password" : "user_forget_passwords"));
		setTitle(v.getText());
		setContentView(v);
	}
}
