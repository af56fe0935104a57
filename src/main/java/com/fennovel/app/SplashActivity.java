package com.fennovel.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fennovel.app.modules.user.LoginActivity;

public class SplashActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}
}
