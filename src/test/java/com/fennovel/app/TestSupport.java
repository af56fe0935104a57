package com.fennovel.app;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fennovel.app.entitys.EventBusModel;
import com.fennovel.app.modules.user.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;

import static org.robolectric.Shadows.shadowOf;

/** Waits for answers of the API server and logs in through the login screen. */
public class TestSupport {
	public static void idleUntil(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("no answer in time");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Keeps the events posted on the bus once registered. */
	public static class Events {
		public final List<EventBusModel> all = new ArrayList<EventBusModel>();

		public void onEventMainThread(EventBusModel m) {
			all.add(m);
		}

		public EventBusModel find(String flag, String caller) {
			for (EventBusModel m : all) {
				if (m.flag.equals(flag) && m.caller.equals(caller)) {
					return m;
				}
			}
			return null;
		}

		/** Idles until an event with the flag and caller is posted and gives it. */
		public EventBusModel await(String flag, String caller) {
			idleUntil(() -> find(flag, caller) != null);
			return find(flag, caller);
		}
	}

	public static Events events() {
		Events events = new Events();
		EventBus.getDefault().register(events);
		return events;
	}

	/** Idles until an activity of the class is started and gives its intent. */
	public static Intent started(Class<?> c) {
		Intent[] found = new Intent[1];
		idleUntil(() -> {
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null && new ComponentName(RuntimeEnvironment.getApplication(), c).equals(next.getComponent())) {
				found[0] = next;
			}
			return found[0] != null;
		});
		return found[0];
	}

	public static LoginActivity login(String account, String password) {
		return login(account, password, false);
	}

	/** Types the pair into a new login screen, sets remember password, clicks login and waits until the screen finishes. */
	public static LoginActivity login(String account, String password, boolean remember) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.user_login_account)).setText(account);
		((EditText) login.findViewById(R.id.user_personal_phone)).setText(password);
		((CheckBox) login.findViewById(R.id.user_remember_password)).setChecked(remember);
		login.findViewById(R.id.user_button_login).performClick();
		idleUntil(login::isFinishing);
		return login;
	}
}
