/*
 * Robolectric tests of MainActivity after a real login against the stub API server: tab switching
 * among four root fragments and across recreate, the startup configuration request, back-key
 * handling, notification routing when logged out, push tagging, and the storage permission flow
 * that creates per-user folders and moves old files into them. The start helper logs in and sets
 * the storage permission before building the activity, so each test begins logged in with the
 * permission state it needs.
 */
package com.fennovel.app;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.jpush.android.api.JPushInterface;

import com.fennovel.app.common.LanguageUtil;
import com.fennovel.app.common.SharedPre;
import com.fennovel.app.entitys.Configure;
import com.fennovel.app.entitys.NotifiPushModel;
import com.fennovel.app.modules.device.HomeFragment;
import com.fennovel.app.modules.device.ListFragment;
import com.fennovel.app.modules.device.MineFragment;
import com.fennovel.app.modules.message.AlarmFragment;
import com.fennovel.app.modules.misc.download.DownloadManager;
import com.fennovel.app.modules.misc.download.DownloadManager.DownloadListenerImpl;
import com.fennovel.app.service.AssistProcessService;
import com.lidroid.xutils.db.sqlite.Selector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * app is the Robolectric application, used for started services, permissions and shared
	 * preferences.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Root of the emulated external storage, under which the app folders are checked.
	 */
	private final String ext = Environment.getExternalStorageDirectory().getPath();

	/**
	 * Logs in through the login screen, grants or denies write storage, then creates, starts and
	 * resumes MainActivity with the given intent, null for a plain launch.
	 */
	private ActivityController<MainActivity> start(Intent intent, boolean granted) {
		TestSupport.login("demo", "demo2026");
		if (granted) {
			shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		} else {
			shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
		return Robolectric.buildActivity(MainActivity.class, intent).setup();
	}

	@Test
	public void tabsShowOneRootFragmentEach() {
		ActivityController<MainActivity> ctl = start(null, true);
		MainActivity a = ctl.get();
		// The first started service must resolve to AssistProcessService.
		assertEquals(AssistProcessService.class.getName(), app.getPackageManager().resolveService(shadowOf(app).getNextStartedService(), 0).serviceInfo.name);
		FragmentManager fm = a.getSupportFragmentManager();
		// Home is the tab shown at start and is the first fragment expected to be hidden.
		Fragment last = fm.findFragmentByTag(HomeFragment.class.getName());
		assertTrue(last.isVisible());
		int[] ids = {R.id.main_rb_list, R.id.main_rb_alarm, R.id.main_rb_me, R.id.main_rb_home};
		String[] keys = {"main_list", "main_alarm", "main_me", "main_home"};
		Class<?>[] types = {ListFragment.class, AlarmFragment.class, MineFragment.class, HomeFragment.class};
		// Clicks list, alarm, me and home in turn; each click must show its fragment and hide the
		// one before, so the loop ends back on home.
		for (int i = 0; i < ids.length; i++) {
			RadioButton tab = a.findViewById(ids[i]);
			assertEquals(LanguageUtil.getInstance().getString(keys[i]), tab.getText().toString());
			tab.performClick();
			// Fragment transactions run through the main looper, so it is idled before any check.
			shadowOf(getMainLooper()).idle();
			Fragment shown = fm.findFragmentByTag(types[i].getName());
			assertTrue(shown.isVisible());
			assertTrue(last.isHidden());
			last = shown;
		}
		// Each tab was visited once, so four fragments exist, one per tab rather than one per
		// click.
		assertEquals(4, fm.getFragments().size());
		a = ctl.recreate().get(); // the restored tabs are replaced, so a switch shows one of them
		fm = a.getSupportFragmentManager();
		((RadioButton) a.findViewById(R.id.main_rb_list)).performClick();
		shadowOf(getMainLooper()).idle();
		assertTrue(fm.findFragmentByTag(ListFragment.class.getName()).isVisible());
		assertTrue(fm.findFragmentByTag(HomeFragment.class.getName()).isHidden());
		// Only the new home and list fragments remain after recreate, two rather than the four
		// held before it.
		assertEquals(2, fm.getFragments().size());
	}

	@Test
	public void configureIsAnsweredOnTheLiveSession() {
		TestSupport.Events events = TestSupport.events();
		start(null, true);
		// Waits for the answer to MainActivity's own startup request; the stub configuration has
		// sound 1 and shock 0.
		Configure c = (Configure) events.await("GetConfigure_success", "MainActivity.onCreate").getData().getData();
		assertEquals("1", c.sound);
		assertEquals("0", c.shock);
	}

	private static boolean back(MainActivity a) {
		// Sends only the down event and returns whether MainActivity consumed it.
		return a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void backPopsRatesAndExits() {
		MainActivity a = start(null, true).get();
		// A pushed fragment lands on the back stack, so the first back only pops it.
		a.pushFragment(new MineFragment());
		shadowOf(getMainLooper()).idle();
		assertEquals(1, a.getSupportFragmentManager().getBackStackEntryCount());
		assertTrue(back(a));
		shadowOf(getMainLooper()).idle();
		assertEquals(0, a.getSupportFragmentManager().getBackStackEntryCount());
		// With nothing left to pop, back shows the rate dialog instead.
		assertTrue(back(a));
		Dialog rate = ShadowDialog.getLatestDialog();
		assertTrue(rate.isShowing());
		rate.onBackPressed();
		shadowOf(getMainLooper()).idle();
		assertFalse(rate.isShowing());
		// Dismissing the rate dialog stores a rate time, and the next back goes to the exit
		// warning instead of asking again.
		assertTrue(SharedPre.getInstance(a).getAppRateTime() > 0);
		assertTrue(back(a));
		// The first back warns with a toast; the second back finishes the activity, clears the
		// user and writes app_status false.
		assertEquals(LanguageUtil.getInstance().getString("common_tip_exit_app"), ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		back(a);
		assertTrue(a.isFinishing());
		assertNull(GlobalData.getUser());
		assertFalse(app.getSharedPreferences("shared_pre", 0).getBoolean("app_status", true));
	}

	@Test
	public void loggedOutNotificationClickGoesToSplash() {
		NotifiPushModel m = new NotifiPushModel();
		m.imei = "868120300000001";
		GlobalData.setUser(null);
		// Only create runs, since a logged-out MainActivity finishes and hands the start to the
		// splash.
		MainActivity out = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("msg_model", m).putExtra("msg_click", true)).create().get();
		Intent next = shadowOf(out).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
		// The notification extras are forwarded so the splash can route the click once logged in.
		assertTrue(next.getBooleanExtra("msg_click", false));
		assertEquals(m.imei, ((NotifiPushModel) next.getSerializableExtra("msg_model")).imei);
		assertTrue(out.isFinishing());
	}

	@Test
	public void pushTagsUserAndStops() {
		// Starting with push stopped and no tags shows that MainActivity resumes push and tags the
		// user.
		JPushInterface.stopPush(app);
		JPushInterface.tags = null;
		MainActivity a = start(null, true).get();
		assertFalse(JPushInterface.isPushStopped(a));
		assertNull(JPushInterface.tags);
		// Tagging is delayed: there are no tags right after start and the user id only once the
		// looper clock advances two seconds.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(Collections.singleton("101"), JPushInterface.tags);
		a.destroyJPush();
		assertEquals("", JPushInterface.alias);
		assertTrue(JPushInterface.tags.isEmpty());
		assertTrue(JPushInterface.isPushStopped(a));
	}

	@Test
	public void storagePermissionAskedThenFoldersMade() throws Exception {
		// A file in an old folder that the granted flow is expected to move into the user's voice
		// folder.
		File old = new File(ext, "tuqianyuying/a.amr");
		old.getParentFile().mkdirs();
		Files.write(old.toPath(), "v".getBytes());
		MainActivity a = start(null, false).get();
		// With the permission denied, start first shows an explanation dialog before any new
		// request.
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(LanguageUtil.getInstance().getString("permissions_request_external_storage"), ((TextView) d.findViewById(android.R.id.message)).getText().toString());
		ShadowActivity.PermissionsRequest atStart = shadowOf(a).getLastRequestedPermission();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		// Confirming the dialog issues a new permission request with code 11.
		assertNotSame(atStart, shadowOf(a).getLastRequestedPermission());
		assertEquals(11, shadowOf(a).getLastRequestedPermission().requestCode);
		// stdout is captured during the grant callback to check that the activity logs it, and is
		// restored even if the callback throws.
		PrintStream sys = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setOut(new PrintStream(log));
		try {
			a.onRequestPermissionsResult(11, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
		} finally {
			System.setOut(sys);
		}
		assertTrue(log.toString().contains("INFO  class " + MainActivity.class.getName()));
		// A grant creates voice, image, video and ftp folders under the user id 101.
		for (String dir : new String[]{"voice", "image", "video", "ftp"}) {
			assertTrue(new File(ext, "zhtracksolid/101/" + dir).isDirectory());
		}
		// The move runs in the background, so the test waits until the old folder is gone.
		TestSupport.idleUntil(() -> !old.getParentFile().exists());
		assertEquals("v", new String(Files.readAllBytes(new File(ext, "zhtracksolid/101/voice/a.amr").toPath())));
		// A denied result shows a dialog whose negative button exits, clearing the user and
		// app_status.
		a.onRequestPermissionsResult(11, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
		d = (AlertDialog) ShadowDialog.getLatestDialog();
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertTrue(a.isFinishing());
		assertNull(GlobalData.getUser());
		assertFalse(app.getSharedPreferences("shared_pre", 0).getBoolean("app_status", true));
		// Moving the app folder away and starting with the permission granted shows the folders
		// are made again on start, not only in the grant callback.
		new File(ext, "zhtracksolid").renameTo(new File(ext, "gone"));
		start(null, true);
		assertTrue(new File(ext, "zhtracksolid/101/voice").isDirectory());
	}

	@Test
	public void oldDownloadsMoveToUserFolders() throws Exception {
		// Seeds two download records for user 101: an existing file in the shared voice folder and
		// an image path with no file.
		File voice = new File(ext, "zhtracksolid/voice/a.amr");
		voice.getParentFile().mkdirs();
		Files.write(voice.toPath(), "v".getBytes());
		// Called only for its side effect, before DownloadManager.db is used.
		DownloadManager.getIntance();
		for (String path : new String[]{voice.getPath(), ext + "/zhtracksolid/image/gone.jpg"}) {
			DownloadListenerImpl r = new DownloadListenerImpl();
			r.mFileSavePath = path;
			r.mUserId = "101";
			DownloadManager.db.saveOrUpdate(r);
		}
		start(null, true);
		TestSupport.idleUntil(() -> !voice.getParentFile().exists());
		File moved = new File(ext, "zhtracksolid/101/voice/a.amr");
		assertEquals("v", new String(Files.readAllBytes(moved.toPath())));
		List<DownloadListenerImpl> rows = DownloadManager.db.findAll(Selector.from(DownloadListenerImpl.class));
		// The record of the missing file is dropped and the remaining one points at the moved
		// path.
		assertEquals(1, rows.size());
		assertEquals(moved.getPath(), rows.get(0).mFileSavePath);
	}
}
