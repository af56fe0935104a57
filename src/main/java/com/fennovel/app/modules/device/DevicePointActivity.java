/*
 * Shows one device's track for a time range. onCreate reads the device extras, sets the range from
 * midnight today to now, adds DeviceTraceFragment and requests TrackByTime through
 * ServiceProcessProxy. The state lives in static fields so the fragment and the callbacks read the
 * same values, and setDatas splits the full list by posType into GPS, LBS, WIFI and IPT lists.
 * Picking a day, or a new intent with another imei, notifies the registered callbacks, clears the
 * lists and requests the track again.
 */
package com.fennovel.app.modules.device;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.FragmentActivity;

import com.fennovel.app.common.ImageHelper;
import com.fennovel.app.common.LanguageUtil;
import com.fennovel.app.entitys.Track;
import com.fennovel.app.modules.device.listener.ChangeDeviceCallBack;
import com.fennovel.app.modules.device.listener.ChangeTimeCallBack;
import com.fennovel.app.service.ServiceProcessProxy;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Track playback of one device (extras imei, deviceName, icon): hosts DeviceTraceFragment and requests its points. */
public class DevicePointActivity extends FragmentActivity {
	public static String mImei;
	public static String mDeviceName;
	public static String mIcon;
	public static String mRealStartTime;
	public static String mRealEndTime;
	public static ArrayList<String> meunList;
	public static ImageHelper mImageHelper;
	public static List<Track> mTracks, mGpsTracks, mWifiTracks, mLbsTracks, mIPTTracks;
	private static ChangeDeviceCallBack mChangeDeviceCallBack;
	private static ChangeTimeCallBack mChangeTimeCallBack;
	private IMapViewControlCallBack mIMapViewControlCallBack;

	public interface IMapViewControlCallBack {
		void hideMapView();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mImageHelper = new ImageHelper(this);
		LanguageUtil l = LanguageUtil.getInstance();
		// The labels run all, GPS, WIFI, LBS, IPT, an order that differs from the posType codes 1
		// GPS, 2 LBS, 3 WIFI, 4 IPT.
		meunList = new ArrayList<String>(Arrays.asList(l.getString("all"), l.getString("main_device_locate_gps"),
				l.getString("main_device_locate_wifi"), l.getString("main_device_locate_lbs"), l.getString("main_device_list_locate_ipt")));
		readExtras(getIntent());
		Date now = new Date();
		// The range starts at 00:00 today; opened at 14:35, it runs from "yyyy-MM-dd 00:00" to
		// "yyyy-MM-dd 14:35".
		mRealStartTime = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now) + " 00:00";
		mRealEndTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(now);
		// Sets empty lists so that none of the static lists is null when the fragment is added.
		setDatas(new ArrayList<Track>());
		getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DeviceTraceFragment()).commit();
		request("TrackByTime");
	}

	private void readExtras(Intent intent) {
		mImei = intent.getStringExtra("imei");
		mDeviceName = intent.getStringExtra("deviceName");
		mIcon = intent.getStringExtra("icon");
		if (mIcon == null) {
			mIcon = "";
		}
	}

	/** TrackByTime or GetStopFlag for mImei from mRealStartTime to mRealEndTime. */
	private static void request(String method) {
		// Times are kept to the minute, so seconds are appended here to cover whole minutes:
		// "00:00" becomes "00:00:00" and "23:59" becomes "23:59:59".
		ServiceProcessProxy.getInstance().Method(method, mImei, mRealStartTime + ":00", mRealEndTime + ":59");
	}

	/** Forgets what the fragment and the type lists show and asks for the track of the new day or device. */
	private static void reload() {
		// setChangeTimeCallBack must have been called before any reload, since the callback is
		// used without a null check.
		mChangeTimeCallBack.ChangeTime(true);
		setDatas(new ArrayList<Track>());
		request("TrackByTime");
	}

	public static void getStopPosition() {
		request("GetStopFlag");
	}

	public static void setDatas(List<Track> tracks) {
		mTracks = tracks;
		mGpsTracks = new ArrayList<Track>();
		mLbsTracks = new ArrayList<Track>();
		mWifiTracks = new ArrayList<Track>();
		mIPTTracks = new ArrayList<Track>();
		// A point with any other posType, or none, stays only in mTracks.
		for (Track t : tracks) {
			if ("1".equals(t.posType)) {
				mGpsTracks.add(t);
			} else if ("2".equals(t.posType)) {
				mLbsTracks.add(t);
			} else if ("3".equals(t.posType)) {
				mWifiTracks.add(t);
			} else if ("4".equals(t.posType)) {
				mIPTTracks.add(t);
			}
		}
	}

	public void showDataCheck() {
		Calendar c = Calendar.getInstance();
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				// DatePicker months start at 0, so month 2 and day 7 give "-03-07".
				String date = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
				mRealStartTime = date + " 00:00";
				// A picked day covers the full day, unlike the default range, which ends at the
				// current minute.
				mRealEndTime = date + " 23:59";
				reload();
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String imei = intent.getStringExtra("imei");
		// A missing imei or the same one leaves the screen as it is; only a different device
		// triggers a reload.
		if (imei != null && !imei.equals(mImei)) {
			readExtras(intent);
			// Falls back to the imei when the new intent carries no deviceName.
			mChangeDeviceCallBack.ChangeDevice(mDeviceName == null ? mImei : mDeviceName);
			reload();
		}
	}

	@Override
	public void finish() {
		if (mIMapViewControlCallBack != null) {
			// Lets the registered map view be hidden before the screen closes.
			mIMapViewControlCallBack.hideMapView();
		}
		super.finish();
	}

	public static void setChangeDeviceCallBack(ChangeDeviceCallBack callBack) {
		mChangeDeviceCallBack = callBack;
	}

	public static void setChangeTimeCallBack(ChangeTimeCallBack callBack) {
		mChangeTimeCallBack = callBack;
	}

	public void setIMapViewControlCallBack(IMapViewControlCallBack callBack) {
		mIMapViewControlCallBack = callBack;
	}
}
