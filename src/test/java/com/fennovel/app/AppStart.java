/*
 * Follows activity starts from SplashActivity to whichever screen the app settles on, then reports
 * that screen two ways: the visible texts of its view tree on stdout, and a PNG of its decor view
 * with any showing dialog painted centered over it. Robolectric's native graphics mode makes the
 * drawing produce real pixels.
 */
package com.fennovel.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/** The README's start command: starts the app at its launcher against the local API server, prints the screen and saves a screenshot. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		System.out.println("API server: http://127.0.0.1:" + TestApp.server.port() + "/");
		Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next;
		// Each started intent with a component is built and set up in turn, intents without one
		// are skipped, and the loop ends on the first activity that starts nothing more.
		while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
			if (next.getComponent() == null) {
				continue;
			}
			activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		}
		System.out.println("Showing: " + activity.getClass().getSimpleName());
		View screen = activity.getWindow().getDecorView();
		print(screen);
		// A dialog has its own window, so it is not part of the activity's decor view and is drawn
		// separately.
		Dialog dialog = ShadowDialog.getLatestDialog();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		screen.draw(canvas);
		if (dialog != null && dialog.isShowing()) {
			View top = dialog.getWindow().getDecorView();
			System.out.println("Dialog:");
			print(top);
			// Centers the dialog by half the size difference: a 1080 px wide screen and a 900 px
			// wide dialog shift it right by 90.
			canvas.translate((screen.getWidth() - top.getWidth()) / 2f, (screen.getHeight() - top.getHeight()) / 2f);
			top.draw(canvas);
		}
		String file = System.getProperty("screenshot", "target/screenshot.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + file);
	}

	private static void print(View view) {
		// A hidden view skips its whole subtree; otherwise non-empty texts print and groups are
		// walked depth-first in child order.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
