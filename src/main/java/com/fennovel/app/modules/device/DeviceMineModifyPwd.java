package com.fennovel.app.modules.device;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** Change password: shows the keyword extra (why it was opened). */
public class DeviceMineModifyPwd extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView v = new TextView(this);
		v.setText(getIntent().getStringExtra("keyword"));
		setContentView(v);
	}
}
