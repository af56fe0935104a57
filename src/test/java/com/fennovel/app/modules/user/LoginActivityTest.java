/*
 * Tests the login screen and what it stores, using Robolectric. Each test builds LoginActivity
 * with open() or TestSupport.login, clicks its views, and checks toasts, dialogs, the next started
 * activity and the values written to the "shared_pre" preferences. opened() checks the class of
 * the next started activity and builds that activity from the same intent, and shown() reads the
 * text of the first child of its content view. Shared preferences carry state from one screen to
 * the next within a test, so the order of steps matters. The host test changes Constant.API_HOST
 * and restores it in a finally block.
 */
package com.fennovel.app.modules.user;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovel.app.MainActivity;
import com.fennovel.app.MainApplication;
import com.fennovel.app.R;
import com.fennovel.app.TestApp;
import com.fennovel.app.TestSupport;
import com.fennovel.app.common.LanguageUtil;
import com.fennovel.app.common.SPUtil;
import com.fennovel.app.modules.device.DeviceMineModifyPwd;
import com.fennovel.app.modules.device.PrivacyPolicyActivity;
import com.fennovel.app.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;


import static com.fennovel.app.TestSupport.idleUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The file LoginActivity writes to; tests read results from it and reset flags such as
	 * privacy_policy through it.
	 */
	private final SharedPreferences sp = app.getSharedPreferences("shared_pre", Context.MODE_PRIVATE);

	private static LoginActivity open() {
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	private static String text(String key) {
		// Expected messages come from LanguageUtil, not Android resources, so they follow its
		// current language.
		return LanguageUtil.getInstance().getString(key);
	}

	private static <T extends Activity> T opened(Activity from, Class<T> c) {
		Intent next = shadowOf(from).getNextStartedActivity();
		// Fails with a NullPointerException if nothing was started and with an assertion error if
		// another activity was.
		assertEquals(c.getName(), next.getComponent().getClassName());
		// Building from the same intent lets the target read its extras, such as the page title
		// PrivacyPolicyActivity shows.
		return Robolectric.buildActivity(c, next).setup().get();
	}

	private static String shown(Activity a) {
		return ((TextView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
	}

	@Test
	public void privacyDialogOnFirstStart() {
		LoginActivity a = open();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		Spanned tip = (Spanned) ((TextView) d.findViewById(R.id.txt_dialog_tip)).getText();
		ClickableSpan[] links = tip.getSpans(0, tip.length(), ClickableSpan.class);
		// The links are ClickableSpans in the tip text: the first opens the user terms page, the
		// second the privacy policy page.
		links[0].onClick(null);
		assertEquals(app.getString(R.string.user_terms), shown(opened(a, PrivacyPolicyActivity.class)));
		links[1].onClick(null);
		assertEquals(app.getString(R.string.privacy_policy), shown(opened(a, PrivacyPolicyActivity.class)));
		// Agreeing hides the dialog, keeps the login screen open and stores privacy_policy as
		// true.
		d.findViewById(R.id.btn_selectPositive).performClick();
		assertFalse(d.isShowing());
		assertFalse(a.isFinishing());
		assertTrue(sp.getBoolean("privacy_policy", false));
		open();
		// With the flag stored, the second open shows no new dialog, so the latest dialog is still
		// d.
		assertSame(d, ShadowAlertDialog.getLatestAlertDialog());
		// commit() writes synchronously, so the next open() reads the cleared flag.
		sp.edit().putBoolean("privacy_policy", false).commit();
		LoginActivity b = open();
		// Declining finishes the screen; checking with default true proves the key is stored as
		// false and not just missing.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_selectNegative).performClick();
		assertTrue(b.isFinishing());
		assertFalse(sp.getBoolean("privacy_policy", true));
	}

	@Test
	public void normalLoginSavesUserAndOpensMain() {
		LoginActivity a = TestSupport.login("demo", "demo2026", false);
		opened(a, MainActivity.class);
		// user_info holds the user as JSON text, of which only the id is checked; the other keys
		// hold single fields.
		assertTrue(sp.getString("user_info", "").contains("\"id\":\"101\""));
		assertEquals("demo", sp.getString("account", ""));
		assertEquals("demo2026", sp.getString("user_pswd", ""));
		assertEquals("101", sp.getString("user_id", ""));
		assertEquals("Demo User", sp.getString("user_name", ""));
		assertEquals("Fennovel Logistics", sp.getString("user_company", ""));
		assertEquals("3", sp.getString("user_type", ""));
		assertEquals("0", sp.getString("user_parent_flag", ""));
		// A normal login sets auto_login, unlike the experience login below.
		assertTrue(sp.getBoolean("auto_login", false));
	}

	@Test
	public void emptyFieldsWrongPasswordAndServerDownShowMessages() throws Exception {
		LoginActivity a = open();
		EditText account = a.findViewById(R.id.user_login_account), pwd = a.findViewById(R.id.user_personal_phone);
		View button = a.findViewById(R.id.user_button_login);
		// With both fields empty the account check runs first, so only its toast shows.
		button.performClick();
		assertEquals(text("user_account_not_null"), ShadowToast.getTextOfLatestToast());
		account.setText("demo");
		button.performClick();
		assertEquals(text("user_pswd__not_null"), ShadowToast.getTextOfLatestToast());
		// The missing password stops the login before any progress dialog appears.
		assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		pwd.setText("wrong");
		button.performClick();
		// The server answers asynchronously, so the toast is polled with idleUntil and not checked
		// at once.
		idleUntil(() -> text("wrong_account_or_password").equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());
		// The stopped server turns the next request into a send failure; finally restarts it for
		// later tests, even if waiting fails.
		TestApp.server.stop();
		try {
			button.performClick();
			idleUntil(() -> text("protocol_send_failure_and_error_code").equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			TestApp.startServer();
		}
		// After the failure the progress dialog is no longer showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void experienceLoginIsNotRemembered() {
		LoginActivity a = open();
		// The experience button logs in as "taste" (user 103) and finishes the screen itself, so
		// the test waits on isFinishing, not on a toast.
		a.findViewById(R.id.user_login_ex).performClick();
		idleUntil(a::isFinishing);
		opened(a, MainActivity.class);
		assertEquals("taste", sp.getString("account", ""));
		assertEquals("103", sp.getString("user_id", ""));
		// This login is not kept: auto_login stays false and the next screen opens with both
		// fields empty.
		assertFalse(sp.getBoolean("auto_login", false));
		LoginActivity b = open();
		assertEquals("", ((EditText) b.findViewById(R.id.user_login_account)).getText().toString());
		assertEquals("", ((EditText) b.findViewById(R.id.user_personal_phone)).getText().toString());
	}

	@Test
	public void initialPasswordGoesToModifyPassword() {
		LoginActivity a = TestSupport.login("newbie", "888888", false);
		// The account newbie with password 888888 is sent to DeviceMineModifyPwd, which shows
		// initial_password.
		assertEquals("initial_password", shown(opened(a, DeviceMineModifyPwd.class)));
	}

	@Test
	public void rememberPasswordEyeAndClear() {
		// A login with true fills both fields on the next open and checks the remember box.
		TestSupport.login("demo", "demo2026", true);
		LoginActivity a = open();
		EditText account = a.findViewById(R.id.user_login_account), pwd = a.findViewById(R.id.user_personal_phone);
		CheckBox remember = a.findViewById(R.id.user_remember_password);
		assertEquals("demo", account.getText().toString());
		assertEquals("demo2026", pwd.getText().toString());
		assertTrue(remember.isChecked());
		// Unchecking the box makes a fresh screen keep the account but drop the password, with the
		// box unchecked.
		remember.performClick();
		LoginActivity b = open();
		assertEquals("demo", ((EditText) b.findViewById(R.id.user_login_account)).getText().toString());
		assertEquals("", ((EditText) b.findViewById(R.id.user_personal_phone)).getText().toString());
		assertFalse(((CheckBox) b.findViewById(R.id.user_remember_password)).isChecked());
		// Back on screen a: each eye click switches between plain and masked password and swaps
		// eye_open and eye_close.
		ImageView eye = a.findViewById(R.id.user_eye_password);
		eye.performClick();
		assertFalse(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
		assertEquals(R.drawable.eye_open, shadowOf(eye.getDrawable()).getCreatedFromResId());
		eye.performClick();
		assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
		assertEquals(R.drawable.eye_close, shadowOf(eye.getDrawable()).getCreatedFromResId());
		// The clear icon follows the account text: clicking empties the field and hides it, typing
		// shows it again.
		View del = a.findViewById(R.id.user_delete_account);
		assertEquals(View.VISIBLE, del.getVisibility());
		del.performClick();
		assertEquals("", account.getText().toString());
		assertEquals(View.GONE, del.getVisibility());
		account.setText("x");
		assertEquals(View.VISIBLE, del.getVisibility());
	}

	@Test
	public void registerAndForgotPassword() {
		LoginActivity a = open();
		a.findViewById(R.id.user_register_password).performClick();
		// Both links open RegisterActivity; only its title, from LanguageUtil, tells registering
		// from a forgotten password.
		assertEquals(text("user_register_password"), opened(a, RegisterActivity.class).getTitle().toString());
		a.findViewById(R.id.user_forget_password).performClick();
		assertEquals(text("user_forget_passwords"), opened(a, RegisterActivity.class).getTitle().toString());
	}

	@Test
	public void thirtyTapsSwitchHostForNextStart() {
		LoginActivity a = open();
		View icon = a.findViewById(R.id.app_icon);
		// Clears starts from setup so the null check below sees only what the taps started.
		shadowOf(a).clearNextStartedActivities();
		// i runs from 1 to 29, so 29 taps start nothing and the 30th opens SwitchApiHostActivity.
		for (int i = 1; i < 30; i++) {
			icon.performClick();
		}
		assertNull(shadowOf(a).getNextStartedActivity());
		icon.performClick();
		SwitchApiHostActivity s = opened(a, SwitchApiHostActivity.class);
		// With no host chosen yet, the formal box is checked.
		assertTrue(((CheckBox) s.findViewById(R.id.formal_icon)).isChecked());
		String dev = "http://dev-server.example:8066/", stage = "http://stage-server.example:8099/";
		SPUtil config = new SPUtil(app);
		try {
			// A choice is saved as "node" through SPUtil and applied to Constant.API_HOST at once,
			// and it unchecks the other boxes.
			s.findViewById(R.id.develop_icon).performClick();
			assertEquals(dev, config.getString("node", ""));
			assertEquals(dev, Constant.API_HOST);
			assertFalse(((CheckBox) s.findViewById(R.id.formal_icon)).isChecked());
			// A fresh activity reads the saved node and checks develop.
			SwitchApiHostActivity t = Robolectric.buildActivity(SwitchApiHostActivity.class).setup().get();
			assertTrue(((CheckBox) t.findViewById(R.id.develop_icon)).isChecked());
			t.findViewById(R.id.test_icon).performClick();
			assertEquals(stage, Constant.API_HOST);
			assertTrue(((CheckBox) t.findViewById(R.id.test_icon)).isChecked());
			assertFalse(((CheckBox) t.findViewById(R.id.develop_icon)).isChecked());
			// A dummy host ensures the asserts below see the value the new MainApplication sets,
			// not the one left by the click.
			Constant.API_HOST = "http://127.0.0.1:1/";
			MainApplication next = new MainApplication(); // the next start reads the saved node
			// attachBaseContext is protected, so reflection gives the new application the test's
			// context before onCreate.
			ReflectionHelpers.callInstanceMethod(next, "attachBaseContext", ClassParameter.from(Context.class, app.getBaseContext()));
			next.onCreate();
			assertEquals(stage, Constant.API_HOST);
			// ICON_HOST is built from the node: stage plus "icon/".
			assertEquals(stage + "icon/", Constant.ICON_HOST);
		} finally {
			app.onCreate(); // back to the local server
		}
		assertEquals("http://127.0.0.1:" + TestApp.server.port() + "/", Constant.API_HOST);
		assertEquals(text("setting"), s.getActionBar().getTitle());
		// The mask checks only the up flag, whatever other display options are set.
		assertEquals(ActionBar.DISPLAY_HOME_AS_UP, s.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
		int[] content = new int[2];
		s.findViewById(android.R.id.content).getLocationInWindow(content);
		// The content starts below the action bar, so the bar does not cover the checkboxes.
		assertTrue(content[1] >= s.getActionBar().getHeight());
		// The home item finishes the activity.
		s.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertTrue(s.isFinishing());
	}
}
