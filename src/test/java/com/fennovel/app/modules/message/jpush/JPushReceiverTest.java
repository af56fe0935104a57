/*
 * Tests how the app reacts to the push service's notification broadcasts, using Robolectric.
 * start() logs in and sets up MainActivity before each test, and push() sends a broadcast with an
 * imei in its JSON extra and notification id 7, then runs the main looper. A received broadcast
 * must change the alarm tab's top drawable. An opened one must start MainActivity with the id as
 * "nid"; once that intent is delivered, AlarmActivity must start with the imei and notification 7
 * must be cancelled.
 */
package com.fennovel.app.modules.message.jpush;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.widget.RadioButton;

import com.fennovel.app.MainActivity;
import com.fennovel.app.R;
import com.fennovel.app.TestSupport;
import com.fennovel.app.modules.message.AlarmActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.jpush.android.api.JPushInterface;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JPushReceiverTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private ActivityController<MainActivity> main;

	/** Sends the push service's broadcast to this app. */
	private void push(String action) {
		// setPackage makes the broadcast explicit to this app's package, so only its receivers get
		// it.
		app.sendBroadcast(new Intent(action).setPackage(app.getPackageName())
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"imei\":\"868120300000001\"}").putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7));
		// Robolectric dispatches broadcasts on the main looper, so idling here lets the receivers
		// finish before the test asserts.
		shadowOf(getMainLooper()).idle();
	}

	@Before
	public void start() {
		TestSupport.login("demo", "demo2026");
		main = Robolectric.buildActivity(MainActivity.class).setup();
		// Drops activities started during login and setup, so TestSupport.started sees only those
		// started by the push.
		shadowOf(app).clearNextStartedActivities();
	}

	@Test
	public void receivedMarksAlarmTab() {
		RadioButton tab = main.get().findViewById(R.id.main_rb_alarm);
		// Index 1 of getCompoundDrawables is the top drawable; the check compares object identity,
		// so any new drawable passes.
		Drawable plain = tab.getCompoundDrawables()[1];
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
		assertNotSame(plain, tab.getCompoundDrawables()[1]);
	}

	@Test
	public void openedReachesRunningMainAndOpensAlarm() throws Exception {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Posting notification 7 first gives the last assertion something that the opened handling
		// must cancel.
		nm.notify(7, new Notification());
		push(JPushInterface.ACTION_NOTIFICATION_OPENED);
		Intent click = TestSupport.started(MainActivity.class);
		assertEquals(7, click.getIntExtra("nid", 0));
		// singleTask is why the click should reach the running MainActivity, which main.newIntent
		// then delivers by hand.
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.getPackageManager().getActivityInfo(click.getComponent(), 0).launchMode);
		main.newIntent(click);
		assertEquals("868120300000001", TestSupport.started(AlarmActivity.class).getStringExtra("imei"));
		assertNull(shadowOf(nm).getNotification(7));
	}
}
