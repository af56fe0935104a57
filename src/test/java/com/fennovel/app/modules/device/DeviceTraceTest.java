/*
 * Robolectric tests of the device track screen. DevicePointActivity hosts a fragment whose map is
 * inspected through the BaiduMap's overlays, onMarkerClickListener and infoWindow fields. Each
 * test logs in, opens the screen for one device and waits for the first load's too-few-points
 * toast; helpers then pick a day in the date dialog, choose a point type through the bottom dialog
 * activity, and wait on start and stop markers. The tests cover lines and panel texts, distance
 * units, stop info windows, a new intent for another device, playback speed and seeking, track
 * visibility, type filtering, a late icon load and the panel arrows.
 */
package com.fennovel.app.modules.device;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.fennovel.app.R;
import com.fennovel.app.TestSupport;
import com.fennovel.app.common.ImageHelper;
import com.fennovel.app.modules.misc.ui.ActivityDialogInBottom;
import com.fennovel.app.views.SlideBottomPanel2;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceTraceTest {
	ActivityController<DevicePointActivity> ctl;
	DevicePointActivity act;
	/**
	 * Root view of the first fragment, which holds both the map and the bottom panel.
	 */
	View v;
	/**
	 * The map comes from the first child of the map container.
	 */
	BaiduMap map;

	@Before
	public void open() {
		TestSupport.login("demo", "demo2026");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), DevicePointActivity.class);
		ctl = Robolectric.buildActivity(DevicePointActivity.class, i.putExtra("imei", "868120300000001").putExtra("deviceName", "Delivery Van").putExtra("icon", "car")).setup();
		act = ctl.get();
		v = act.getSupportFragmentManager().getFragments().get(0).getView();
		map = ((MapView) ((ViewGroup) v.findViewById(R.id.map)).getChildAt(0)).getMap();
		// The first load finds fewer than two points, so setup waits for that toast before a test
		// picks a day.
		TestSupport.idleUntil(() -> str("device_trace_less_two_points").equals(ShadowToast.getTextOfLatestToast()));
	}

	@After
	public void close() {
		ctl.pause().stop().destroy();
	}

	String str(String key) {
		return act.getString(act.getResources().getIdentifier(key, "string", act.getPackageName()));
	}

	String text(int id) {
		return text(v, id);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static void idle(long ms) {
		// Advances the main looper clock by ms and runs every message that falls due; 0 runs only
		// what is due now.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static LatLng conv(double lat, double lng) {
		// Converts GPS coordinates to the map's system, so expected points can be compared with
		// drawn ones.
		return new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(new LatLng(lat, lng)).convert();
	}

	static String addr(LatLng p) {
		// Formats a point as lat,lng with four decimals in the US locale after a float cast, for
		// example 22.54316,114.05724 becomes 22.5432,114.0572.
		return String.format(Locale.US, "%.4f,%.4f", (float) p.latitude, (float) p.longitude);
	}

	void until(BooleanSupplier c) {
		// Each poll first advances 100 ms of looper time so delayed drawing steps can run, and
		// gives up after TestSupport's ten-second limit.
		TestSupport.idleUntil(() -> {
			idle(100);
			return c.getAsBoolean();
		});
	}

	List<Polyline> lines() {
		List<Polyline> l = new ArrayList<>();
		for (Overlay o : map.overlays) {
			if (o instanceof Polyline) {
				l.add((Polyline) o);
			}
		}
		return l;
	}

	List<Marker> markers(int res) {
		List<Marker> l = new ArrayList<>();
		for (Overlay o : map.overlays) {
			// Markers are told apart by icon resource id; 0 picks markers without a resource icon,
			// which the playback tests use for the moving car.
			if (o instanceof Marker && ((Marker) o).icon.resourceId == res) {
				l.add((Marker) o);
			}
		}
		return l;
	}

	void day(int d) {
		// Opens the date picker and confirms day d; month index 11 is the twelfth month because
		// DatePicker months count from 0.
		act.showDataCheck();
		DatePickerDialog dlg = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dlg.updateDate(2026, 11, d);
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
	}

	void load() {
		day(1);
		// A load counts as done once exactly one start marker and at least one stop marker are
		// drawn.
		until(() -> markers(R.drawable.track_marker_start).size() == 1 && markers(R.drawable.device_marker_stop).size() > 0);
	}

	/**
	 * Opens the point-type picker, builds the started bottom dialog activity from its intent,
	 * clicks the option at pos in its first layout, then feeds that activity's result back to the
	 * track screen by hand.
	 */
	void type(int pos) {
		v.findViewById(R.id.trace_select_point).performClick();
		Intent req = shadowOf(act).getNextStartedActivityForResult().intent;
		ActivityDialogInBottom d = Robolectric.buildActivity(ActivityDialogInBottom.class, req).setup().get();
		((ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(pos).performClick();
		shadowOf(act).receiveResult(req, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
	}

	static void at(LatLng exp, LatLng got) {
		assertEquals(exp.latitude, got.latitude, 1e-9);
		assertEquals(exp.longitude, got.longitude, 1e-9);
	}

	double num(int id) {
		// Strips lowercase unit letters, so 12.3km parses as 12.3.
		return Double.parseDouble(text(id).replaceAll("[a-z]", ""));
	}

	@Test
	public void loadDrawsGpsPointsAndFillsPanel() {
		load();
		Polyline line = lines().get(0);
		assertEquals(1, lines().size());
		// A full day draws one line of 14 converted points in the track color, from the first GPS
		// point to the end marker.
		assertEquals(act.getResources().getColor(R.color.common_mark_my_text), line.color);
		assertEquals(14, line.points.size());
		LatLng first = conv(22.5431, 114.0572);
		at(first, line.points.get(0));
		at(first, markers(R.drawable.track_marker_start).get(0).getPosition());
		at(line.points.get(13), markers(R.drawable.track_marker_end).get(0).getPosition());
		// The seek bar maximum equals the point count, 14 here.
		assertEquals(14, ((SeekBar) v.findViewById(R.id.playback_sb)).getMax());
		assertEquals(addr(first), text(R.id.device_segment_addr1));
		assertEquals(addr(conv(22.5342, 114.1173)), text(R.id.device_segment_addr2));
		assertEquals("2026-12-01 00:00", text(R.id.device_segment_date1));
		assertEquals("2026-12-01 23:59", text(R.id.device_segment_date2));
		float[] r = new float[1];
		double km = 0;
		// Sums the distances between consecutive drawn points in km; the panel value must match
		// within 1 percent.
		for (int i = 1; i < 14; i++) {
			Location.distanceBetween(line.points.get(i - 1).latitude, line.points.get(i - 1).longitude, line.points.get(i).latitude, line.points.get(i).longitude, r);
			km += r[0] / 1000;
		}
		assertTrue(text(R.id.main_home_foot_acc_status).endsWith("km"));
		assertEquals(km, num(R.id.main_home_foot_acc_status), km / 100);
		// The shown km value becomes the base for the unit checks that follow.
		km = num(R.id.main_home_foot_acc_status);
		act.getSharedPreferences("shared_pre", 0).edit().putBoolean("mi_unit", true).commit();
		load();
		assertTrue(text(R.id.main_home_foot_acc_status).endsWith("mi"));
		// Miles are km times 0.621, so 10 km shows about 6.21 mi.
		assertEquals(km * 0.621, num(R.id.main_home_foot_acc_status), 0.01);
		act.getSharedPreferences("shared_pre", 0).edit().putBoolean("mi_unit", false).putBoolean("nmi_unit", true).commit();
		load();
		assertTrue(text(R.id.main_home_foot_acc_status).endsWith("nmi"));
		// Nautical miles are km times 0.54, so 10 km shows 5.4 nmi.
		assertEquals(km * 0.54, num(R.id.main_home_foot_acc_status), 0.01);
	}

	@Test
	public void stopMarkersShowTheirInfoWindow() {
		load();
		List<Marker> stops = markers(R.drawable.device_marker_stop);
		// This day has two stops, and the first sits on track point index 4.
		assertEquals(2, stops.size());
		at(lines().get(0).points.get(4), stops.get(0).getPosition());
		// Calls the map's click listener directly to open the stop's info window.
		map.onMarkerClickListener.onMarkerClick(stops.get(0));
		idle(0);
		View w = map.infoWindow.view;
		assertEquals("Delivery Van", text(w, R.id.common_gt_tv));
		assertEquals(str("common_start_time_text") + "：2026-12-01 08:25:00", text(w, R.id.start_time));
		assertEquals(str("common_ends_time_text") + "：2026-12-01 08:45:00", text(w, R.id.end_time));
		assertEquals(str("common_duration_text") + "：20m 0s", text(w, R.id.save_time));
		assertEquals(str("common_address_text") + addr(stops.get(0).getPosition()), text(w, R.id.stop_address));
	}

	@Test
	public void newIntentOfAnotherDeviceShowsItsTrackWithoutOldStops() throws Exception {
		// singleTop lets a new device arrive through a new intent on the same activity instance.
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, act.getPackageManager().getActivityInfo(act.getComponentName(), 0).launchMode);
		load();
		List<String> urls = new ArrayList<>();
		// The static image helper is replaced so icon urls are recorded instead of loaded.
		DevicePointActivity.mImageHelper = new ImageHelper(act) {
			public void loadImage(String url, ImageView view, ImageLoadingListener l) {
				urls.add(url);
			}
		};
		ctl.newIntent(new Intent(act, DevicePointActivity.class).putExtra("imei", "868120300000002").putExtra("deviceName", "Cold Truck").putExtra("icon", "truck"));
		until(() -> markers(R.drawable.track_marker_start).size() == 1);
		assertEquals("Cold Truck", text(R.id.trace_device_name));
		// The second device's track has three points, the first at its converted GPS start.
		assertEquals(3, lines().get(0).points.size());
		at(conv(22.533, 113.93), lines().get(0).points.get(0));
		idle(1100); // message 1 draws the kept stops again
		// Stops of the first device must not come back after that redraw.
		until(() -> markers(R.drawable.device_marker_stop).isEmpty());
		((SeekBar) v.findViewById(R.id.playback_sb)).setProgress(1);
		// Moving the car loads the new device's truck icon.
		assertTrue(urls.get(0).contains("/icon/new_truck_online_"));
	}

	static void step(SeekBar bar, long ms, int to) {
		// Polls in 10 ms steps, at most 100 times, until progress changes, so the following wait
		// starts right after a step; then advances ms and expects progress to.
		for (int p = bar.getProgress(), i = 0; p == bar.getProgress() && i < 100; i++) {
			idle(10);
		}
		idle(ms);
		assertEquals(to, bar.getProgress());
	}

	@Test
	public void playMovesCarAtChosenSpeedUntilTheEnd() {
		load();
		SeekBar bar = v.findViewById(R.id.playback_sb);
		Polyline line = lines().get(0);
		CheckBox play = v.findViewById(R.id.play);
		View speed = v.findViewById(R.id.progress_tv);
		// Playing hides the full line, puts the car on the first point and shows that point's
		// speed and time; at slow speed each step takes 600 ms.
		play.performClick();
		idle(0);
		assertEquals(1, bar.getProgress());
		assertFalse(line.isVisible());
		at(line.points.get(0), markers(0).get(0).getPosition());
		assertEquals("32km/h", text(R.id.main_home_foot_device_speed));
		assertEquals("08:00:00\n2026-12-01", text(R.id.main_home_foot_communicate_time));
		idle(600);
		assertEquals(2, bar.getProgress());
		at(line.points.get(1), markers(0).get(0).getPosition());
		assertEquals("40km/h", text(R.id.main_home_foot_device_speed));
		// Playback draws its own played line, which holds two points after the second step.
		assertEquals(2, lines().get(1).points.size());
		assertTrue(lines().get(1).isVisible());
		// Each click on the speed label cycles slow, middle, fast and back to slow.
		speed.performClick();
		assertEquals(str("common_middle"), text(R.id.progress_tv));
		step(bar, 875, 5);
		speed.performClick();
		assertEquals(str("common_fast"), text(R.id.progress_tv));
		step(bar, 500, 8);
		speed.performClick();
		assertEquals(str("common_slow"), text(R.id.progress_tv));
		// Pausing freezes progress through a full second of looper time.
		play.performClick();
		idle(1000);
		assertEquals(8, bar.getProgress());
		// Progress counts from 1, so seeking to 11 puts the car on point index 10.
		bar.setProgress(11);
		at(line.points.get(10), markers(0).get(0).getPosition());
		assertEquals("22km/h", text(R.id.main_home_foot_device_speed));
		assertEquals("10:00:00\n2026-12-01", text(R.id.main_home_foot_communicate_time));
		play.performClick();
		step(bar, 750, 13);
		idle(500);
		// At the end progress equals the maximum of 14, play unchecks, and the last point shows
		// speed 0.
		assertEquals(14, bar.getProgress());
		assertFalse(play.isChecked());
		assertEquals("0km/h", text(R.id.main_home_foot_device_speed));
		assertEquals("23:59:59\n2026-12-01", text(R.id.main_home_foot_communicate_time));
		// The replay button starts playback again from the first point.
		v.findViewById(R.id.main_home_foot_orbit).performClick();
		idle(0);
		assertEquals(1, bar.getProgress());
		assertTrue(play.isChecked());
		at(line.points.get(0), markers(0).get(0).getPosition());
	}

	@Test
	public void showHideTrackTogglesLinesAndLabel() {
		load();
		View b = v.findViewById(R.id.device_show_or_hide_track);
		assertEquals(str("device_trace_hdit_text"), text(R.id.device_show_or_hide_track));
		b.performClick();
		assertFalse(lines().get(0).isVisible());
		assertEquals(str("device_trace_display_text"), text(R.id.device_show_or_hide_track));
		b.performClick();
		assertTrue(lines().get(0).isVisible());
		assertEquals(str("device_trace_hdit_text"), text(R.id.device_show_or_hide_track));
		// The first point type draws three lines, and one toggle must hide all of them.
		type(0);
		until(() -> lines().size() == 3);
		b.performClick();
		for (Polyline l : lines()) {
			assertFalse(l.isVisible());
		}
		assertEquals(str("device_trace_display_text"), text(R.id.device_show_or_hide_track));
	}

	@Test
	public void typeRedrawsOnlyItsPoints() {
		load();
		// Point type 0, labeled all, splits the track into three lines of 10, 5 and 11 points, the
		// middle one in purple.
		int track = act.getResources().getColor(R.color.common_mark_my_text), purple = act.getResources().getColor(R.color.common_purple_color);
		type(0);
		until(() -> markers(R.drawable.track_marker_start).size() == 1);
		assertEquals(str("all"), text(R.id.trace_select_point));
		assertEquals(3, lines().size());
		int[] sizes = {10, 5, 11}, colors = {track, purple, track};
		for (int i = 0; i < 3; i++) {
			assertEquals(sizes[i], lines().get(i).points.size());
			assertEquals(colors[i], lines().get(i).color);
		}
		assertEquals(24, ((SeekBar) v.findViewById(R.id.playback_sb)).getMax());
		// Type 4 keeps one purple line of four points, and type 2 one track-colored line of three.
		type(4);
		until(() -> markers(R.drawable.track_marker_start).size() == 1);
		assertEquals(1, lines().size());
		assertEquals(4, lines().get(0).points.size());
		assertEquals(purple, lines().get(0).color);
		type(2);
		until(() -> markers(R.drawable.track_marker_start).size() == 1);
		assertEquals(1, lines().size());
		assertEquals(3, lines().get(0).points.size());
		assertEquals(track, lines().get(0).color);
		// Day 2 has too few points, so the address and distance texts end up empty.
		ShadowToast.reset();
		day(2);
		TestSupport.idleUntil(() -> str("device_trace_less_two_points").equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", text(R.id.device_segment_addr1));
		assertEquals("", text(R.id.main_home_foot_acc_status));
		// Type 1 on that day finds nothing, and two seconds later the map holds no overlays.
		type(1);
		until(() -> str("common_not_result").equals(ShadowToast.getTextOfLatestToast()));
		idle(2000);
		assertTrue(map.overlays.isEmpty());
	}

	@Test
	public void seekAfterChangingTheDayDrawsThePlayedLine() {
		// Keeps the image load listeners so the first day's car icon can be delivered late.
		List<ImageLoadingListener> icons = new ArrayList<>();
		DevicePointActivity.mImageHelper = new ImageHelper(act) {
			public void loadImage(String url, ImageView view, ImageLoadingListener l) {
				icons.add(l);
			}
		};
		SeekBar bar = v.findViewById(R.id.playback_sb);
		for (int i = 0; i < 2; i++) {
			load();
			if (i == 1) { // the first day's car icon arrives after the change
				icons.get(0).onLoadingComplete(null, null, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
			}
			bar.setProgress(1);
			bar.setProgress(3);
			// On both days seeking to 3 leaves a three-point played line, so the late icon does
			// not disturb the new day's line.
			assertEquals(3, lines().get(1).points.size());
		}
	}

	@Test
	public void panelArrowsOpenAndClose() {
		SlideBottomPanel2 panel = v.findViewById(R.id.device_track_share_slideView);
		View arrow = v.findViewById(R.id.device_track_share_foot_arrow_down);
		// The panel starts open; the down arrow is visible while the panel is closed and gone
		// while it is open, and the second arrow also closes it.
		assertTrue(panel.isPanelShowing());
		arrow.performClick();
		assertFalse(panel.isPanelShowing());
		assertEquals(View.VISIBLE, arrow.getVisibility());
		arrow.performClick();
		assertTrue(panel.isPanelShowing());
		assertEquals(View.GONE, arrow.getVisibility());
		v.findViewById(R.id.device_track_share_foot_arrow_down2).performClick();
		assertFalse(panel.isPanelShowing());
		assertEquals(View.VISIBLE, arrow.getVisibility());
	}
}
