package com.fennovel.app.modules.message;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** The alarms of one device: shows the imei extra. */
public class AlarmActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView v = new TextView(this);
		v.setText(getIntent().getStringExtra("imei"));
		setContentView(v);
	}
}
