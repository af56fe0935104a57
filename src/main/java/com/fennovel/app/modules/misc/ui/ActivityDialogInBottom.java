/*
 * Shows each string of the "menulist" extra as a centred row in a vertical layout pushed to the
 * bottom, and turns a tap into the activity's result. The tapped row's index goes back as
 * "dialogPosition" with RESULT_OK. Leaving by back sets no result, so the caller gets Android's
 * default RESULT_CANCELED.
 */
package com.fennovel.app.modules.misc.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/** Lists the strings of extra menulist at the bottom; a click returns RESULT_OK with its index as dialogPosition. */
public class ActivityDialogInBottom extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.BOTTOM);
		// The extra must be present; without it items is null and the loop cannot run.
		List<String> items = getIntent().getStringArrayListExtra("menulist");
		for (int i = 0; i < items.size(); i++) {
			final int position = i;
			TextView item = new TextView(this);
			item.setText(items.get(i));
			item.setGravity(Gravity.CENTER);
			item.setPadding(0, 30, 0, 30);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setResult(RESULT_OK, new Intent().putExtra("dialogPosition", position));
					finish();
				}
			});
			layout.addView(item);
		}
		setContentView(layout);
	}
}
