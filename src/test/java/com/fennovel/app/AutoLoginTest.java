/*
 * Tests automatic re-login when the API server has forgotten the session. Restarting the
 * in-process server and sending GetConfigure makes the app's service auto-login; this class's bus
 * handler sees the autoLogin event, snapshots the pending method queue, and then either queues a
 * TrackByTime request or stops the server. Setup logs in and waits for MainActivity's startup
 * configuration, and teardown restarts the server so the next test finds it running.
 */
package com.fennovel.app;

import android.content.ComponentName;
import android.content.Intent;

import com.fennovel.app.common.LanguageUtil;
import com.fennovel.app.common.SharedPre;
import com.fennovel.app.entitys.Configure;
import com.fennovel.app.entitys.EventBusModel;
import com.fennovel.app.entitys.UserInfo;
import com.fennovel.app.modules.user.LoginActivity;
import com.fennovel.app.service.AssistProcessService;
import com.fennovel.app.service.ServiceProcessProxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {
	/**
	 * Records every bus event; the handler below forwards each event here before acting on it.
	 */
	private final TestSupport.Events events = new TestSupport.Events();
	private ActivityController<MainActivity> main;
	/**
	 * downOnAutoLogin switches the handler from queuing TrackByTime to stopping the server;
	 * autoLogining records the service flag seen at the autoLogin event.
	 */
	private boolean downOnAutoLogin, autoLogining;
	/**
	 * Queue snapshot taken inside the autoLogin event: the caller of its first entry and its size
	 * after the handler's own step.
	 */
	private Object firstQueued;
	private int queued;

	// Runs before MainActivity's handler (priority 1); a request made here while auto-login runs is queued.
	public void onEventMainThread(EventBusModel m) {
		events.onEventMainThread(m);
		if (!m.flag.equals("autoLogin")) {
			return;
		}
		autoLogining = AssistProcessService.isAutoLogining;
		// The request that met the expired session is expected at index 0 of the queue.
		firstQueued = AssistProcessService.mAllmethodList.get(0).get("caller");
		if (downOnAutoLogin) {
			TestApp.server.stop();
		} else {
			// Sent while auto-login runs, so it is expected to wait in the queue behind the first
			// request instead of going out.
			ServiceProcessProxy.getInstance().Method("TrackByTime", "868120300000001", "2026-12-01 00:00:00", "2026-12-01 23:59:59");
		}
		queued = AssistProcessService.mAllmethodList.size();
	}

	/**
	 * After the restart the server knows no session, so this GetConfigure meets an expired one and
	 * starts auto-login.
	 */
	private void restartServerAndRequest() throws IOException {
		TestApp.server.stop();
		TestApp.startServer();
		ServiceProcessProxy.getInstance().Method("GetConfigure", "101");
	}

	private void waitForLoginScreen() {
		// Consumes MainActivity's started intents until one targets LoginActivity; intents for
		// other screens are dropped on the way.
		TestSupport.idleUntil(() -> {
			Intent next = shadowOf(main.get()).getNextStartedActivity();
			return next != null && new ComponentName(main.get(), LoginActivity.class).equals(next.getComponent());
		});
	}

	@Before
	public void start() {
		EventBus.getDefault().register(this, 1);
		TestSupport.login("demo", "demo2026");
		main = Robolectric.buildActivity(MainActivity.class).setup();
		// Waiting for the startup configuration keeps it apart from the test's own GetConfigure,
		// which is told apart by its caller.
		events.await("GetConfigure_success", "MainActivity.onCreate");
	}

	@After
	public void stop() throws IOException {
		// The server is restarted because failedReLoginOpensLoginScreen stops it from inside the
		// handler.
		main.destroy();
		EventBus.getDefault().unregister(this);
		TestApp.server.stop();
		TestApp.startServer();
	}

	@Test
	public void expiredSessionLogsInAgainAndReplaysQueue() throws IOException {
		String caller = "AutoLoginTest.restartServerAndRequest";
		restartServerAndRequest();
		// Both the replayed original request and the queued TrackByTime must succeed after the
		// re-login.
		TestSupport.idleUntil(() -> events.find("GetConfigure_success", caller) != null
				&& events.find("TrackByTime_success", "AutoLoginTest.onEventMainThread") != null);
		assertNotNull(events.find("autoLogin", caller));
		assertTrue(autoLogining);
		assertEquals(caller, firstQueued);
		// One entry is the request that met the expired session, the other the TrackByTime queued
		// by the handler.
		assertEquals(2, queued);
		EventBusModel login = events.find("reg_login_success", "MainActivity.autoLogin");
		assertEquals(0, login.getCode());
		assertEquals("101", ((UserInfo) login.getData().getData()).id);
		EventBusModel configure = events.find("GetConfigure_success", caller);
		assertEquals(0, configure.getCode());
		assertTrue(configure.getData().getData() instanceof Configure);
		// The replayed TrackByTime answer is expected to carry 24 track points.
		assertEquals(24, ((List<?>) events.find("TrackByTime_success", "AutoLoginTest.onEventMainThread").getData().getData()).size());
		// After the replay the queue is drained and the auto-login flag is cleared.
		assertTrue(AssistProcessService.mAllmethodList.isEmpty());
		assertFalse(AssistProcessService.isAutoLogining);
	}

	@Test
	public void failedReLoginOpensLoginScreen() throws IOException {
		// A wrong saved password makes the re-login answer code 1001, which is expected to open
		// the login screen.
		SharedPre.getInstance(main.get()).saveUserPswd("wrong");
		restartServerAndRequest();
		waitForLoginScreen();
		assertEquals(1001, events.find("reg_login_success", "MainActivity.autoLogin").getCode());
		// Clearing the flag and the queue lets the next request start a fresh auto-login.
		AssistProcessService.isAutoLogining = false;
		AssistProcessService.mAllmethodList.clear();
		// This time the handler stops the server during auto-login, so the login request itself
		// cannot be sent.
		downOnAutoLogin = true;
		ServiceProcessProxy.getInstance().Method("GetConfigure", "101");
		waitForLoginScreen();
		assertNotNull(events.find("reg_login_failure", "MainActivity.autoLogin"));
		// A send failure shows the protocol error toast as well as opening the login screen.
		assertEquals(LanguageUtil.getInstance().getString("protocol_send_failure_and_error_code"), ShadowToast.getTextOfLatestToast());
	}
}
