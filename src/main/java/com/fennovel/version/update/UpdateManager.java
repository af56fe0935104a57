/*
 * Checks an update endpoint and offers a newer build in a dialog. checkUpdate fetches the JSON
 * with OkHttp, compares data.versionCode with the installed package's versionCode, and only when
 * the server's is higher hands the apk url to showDialog on the main thread. The dialog reads its
 * texts from mStringMap, so that map must be filled before an update is found, and the back key is
 * routed to the callback set through setCallBack.
 */
package com.fennovel.version.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Offers a newer app version: the check url answers {"data":{"versionCode":N,"url":"<apk>"}}. */
public class UpdateManager {
	/**
	 * Dialog texts by key: versionUpdateTitle, versionUpdateNow and versionNotNow.
	 */
	public Map<String, String> mStringMap;
	private Context mContext;
	private ICallBack mCallBack;

	public interface ICallBack {
		void callBack(Dialog dialog);
	}

	public UpdateManager(Context context) {
		mContext = context;
	}

	public void setCallBack(ICallBack callBack) {
		mCallBack = callBack;
	}

	/** In the background; when the check fails or there is no newer version nothing shows. */
	public void checkUpdate(String url, int type) {
		new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				try {
					JsonObject data = JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonObject("data");
					// Installed version from the package manager; the server value must be
					// strictly higher, so 12 against 11 shows the dialog while 11 against 11 does
					// not.
					int current = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
					if (data.get("versionCode").getAsInt() > current) {
						final String apk = data.get("url").getAsString();
						// OkHttp calls onResponse off the main thread, so the dialog is posted to
						// the main looper.
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								showDialog(apk);
							}
						});
					}
				} catch (Exception e) {
					// not a version answer: nothing to offer
				}
			}
		});
	}

	/** Update now opens the apk url; the back key goes to the ICallBack. */
	private void showDialog(final String apk) {
		AlertDialog dialog = new AlertDialog.Builder(mContext).setTitle(mStringMap.get("versionUpdateTitle"))
				.setPositiveButton(mStringMap.get("versionUpdateNow"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apk)));
					}
				}).setNegativeButton(mStringMap.get("versionNotNow"), null).create();
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
					mCallBack.callBack((Dialog) d);
				}
				// Returning true for both back events keeps back from dismissing the dialog by
				// itself; only the up event calls the callback, so one press calls it once.
				return keyCode == KeyEvent.KEYCODE_BACK;
			}
		});
		dialog.show();
	}
}
