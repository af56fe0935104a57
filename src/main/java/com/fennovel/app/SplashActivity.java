/*
 * Decides the first screen. With auto login off, it goes straight to LoginActivity. Otherwise it
 * sends the saved account and password, each DES-encrypted, as a "reg_login" call through
 * ServiceProcessProxy and waits for the reply on the EventBus. The reply handler stores the
 * returned user and opens MainActivity, or opens LoginActivity on a failure.
 */
package com.fennovel.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fennovel.app.common.C;
import com.fennovel.app.common.Des;
import com.fennovel.app.common.SharedPre;
import com.fennovel.app.entitys.EventBusModel;
import com.fennovel.app.entitys.UserInfo;
import com.fennovel.app.modules.user.LoginActivity;
import com.fennovel.app.service.ServiceProcessProxy;

import de.greenrobot.event.EventBus;

/** Logs in with the saved pair when auto_login is saved and opens MainActivity with the extras it was started with; otherwise opens LoginActivity. */
public class SplashActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPre preferences = SharedPre.getInstance(this);
		if (!preferences.getAutoLogin()) {
			open(LoginActivity.class);
			return;
		}
		// Registered before the request goes out, so the subscriber is already in place whenever
		// the reply is posted.
		EventBus.getDefault().register(this);
		try {
			Des des = new Des("DES_KEY_PLACEHOLDER");
			ServiceProcessProxy.getInstance().Method("reg_login", des.encrypt(preferences.getAccount()), des.encrypt(preferences.getUserPswd()));
		} catch (Exception e) {
			e.printStackTrace();
			open(LoginActivity.class);
		}
	}

	public void onEventMainThread(EventBusModel model) {
		// Replies to calls made by other screens carry another caller string and are ignored here.
		if (!"SplashActivity.onCreate".equals(model.caller)) {
			return;
		}
		// Success needs both the success flag and code 0. A success flag with any other code, e.g.
		// 1001, falls through to the next branch and opens LoginActivity. Any other flag is
		// ignored.
		if (model.flag.equals(C.message.getSuccessFlag("reg_login")) && model.getCode() == 0) {
			GlobalData.setUser((UserInfo) model.getData().getData());
			open(MainActivity.class);
		} else if (model.flag.equals(C.message.getSuccessFlag("reg_login")) || model.flag.equals(C.message.getFailureFlag("reg_login"))) {
			open(LoginActivity.class);
		}
	}

	private void open(Class<?> c) {
		Intent intent = new Intent(this, c);
		// Only MainActivity receives the extras this activity was itself started with.
		if (c == MainActivity.class) {
			intent.putExtras(getIntent());
		}
		startActivity(intent);
		// Finishing takes the splash off the back stack, so Back from the next screen does not
		// return here.
		finish();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
