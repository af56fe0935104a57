/*
 * Tests the launch path through SplashActivity. With no saved login the splash opens LoginActivity
 * and finishes; with a saved login it signs in again and starts MainActivity, which passes a
 * clicked notification on to AlarmActivity; a saved login that fails, or one that cannot reach the
 * stopped server, falls back to the login screen.
 */
package com.fennovel.app;

import android.content.Intent;
import android.widget.Button;

import com.fennovel.app.common.SharedPre;
import com.fennovel.app.entitys.NotifiPushModel;
import com.fennovel.app.modules.message.AlarmActivity;
import com.fennovel.app.modules.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void splashOpensLoginWithInjectedViews() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		// The button's text must equal its string resource, which shows the login screen's views
		// were bound to the layout.
		Button button = login.findViewById(R.id.user_button_login);
		assertEquals(login.getString(R.string.user_text_login), button.getText().toString());
	}

	/** A login made on the login screen before, so auto_login and the pair are saved. */
	private static void savedLogin() {
		TestSupport.login("demo", "demo2026");
		// Forgets the live user and drops the login screen's own start intents, so only starts
		// made by the splash are seen afterwards.
		GlobalData.setUser(null);
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	@Test
	public void savedLoginHandsNotificationClickToAlarm() {
		NotifiPushModel m = new NotifiPushModel();
		m.imei = "868120300000001";
		savedLogin();
		Robolectric.buildActivity(SplashActivity.class, new Intent().putExtra("msg_model", m).putExtra("msg_click", true)).setup();
		Intent main = TestSupport.started(MainActivity.class);
		// The splash has signed in again before starting MainActivity, so the user id comes back
		// from the server.
		assertEquals("101", GlobalData.getUser().id);
		Robolectric.buildActivity(MainActivity.class, main).setup();
		assertEquals(m.imei, TestSupport.started(AlarmActivity.class).getStringExtra("imei"));
	}

	@Test
	public void savedLoginThatFailsOpensLogin() throws IOException {
		savedLogin();
		SharedPre.getInstance(RuntimeEnvironment.getApplication()).saveUserPswd("wrong");
		Robolectric.buildActivity(SplashActivity.class).setup();
		TestSupport.started(LoginActivity.class);
		// With the server stopped the saved login cannot be sent and must still end at the login
		// screen; finally restarts the server on its old port for later tests.
		TestApp.server.stop();
		try {
			Robolectric.buildActivity(SplashActivity.class).setup();
			TestSupport.started(LoginActivity.class);
		} finally {
			TestApp.startServer();
		}
	}
}
