/*
 * Sends named server methods and posts each outcome on the default EventBus, tagged with the
 * method name and the caller string. Requests are parked in mAllmethodList while isAutoLogining is
 * set. A NOT_LOGIN answer parks the request too and, once per login attempt, posts an "autoLogin"
 * event. Only a reg_login answer with code 0 clears the flag, so after a failed login later
 * requests keep being parked.
 */
package com.fennovel.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.fennovel.app.common.C;
import com.fennovel.app.common.RetCode;
import com.fennovel.app.entitys.Configure;
import com.fennovel.app.entitys.EventBusModel;
import com.fennovel.app.entitys.PackageModel;
import com.fennovel.app.entitys.Track;
import com.fennovel.app.entitys.UserInfo;
import com.fennovel.app.protocol.ConnectServiceImpl;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import rx.Observer;

/** Does the server requests; while auto-login runs, requests other than reg_login wait in mAllmethodList. */
public class AssistProcessService extends Service {
	public static boolean isAutoLogining;
	public static List<Map<String, Object>> mAllmethodList = new ArrayList<Map<String, Object>>();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	static void request(final String name, final String caller, final Map<Object, Object> parameter) {
		// reg_login is never parked, because it is the request that ends the waiting.
		if (isAutoLogining && !name.equals("reg_login")) {
			queue(name, caller, parameter);
			return;
		}
		// LinkedHashMap keeps "method" first, followed by the parameters in their map's iteration
		// order. Keys and values become text through String.valueOf, so a null value is sent as
		// "null".
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("method", name);
		for (Map.Entry<Object, Object> entry : parameter.entrySet()) {
			params.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
		}
		ConnectServiceImpl.connect(params, new Observer<String>() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				// Failures carry no payload, only the failure flag for this method and the caller.
				EventBus.getDefault().post(new EventBusModel(C.message.getFailureFlag(name), caller, null));
			}

			@Override
			public void onNext(String answer) {
				JsonObject json = JsonParser.parseString(answer).getAsJsonObject();
				int code = json.get("code").getAsInt();
				if (code == RetCode.NOT_LOGIN && !name.equals("reg_login")) {
					queue(name, caller, parameter);
					// This check makes several requests that answer NOT_LOGIN together start only
					// one auto-login.
					if (!isAutoLogining) {
						isAutoLogining = true;
						EventBus.getDefault().post(new EventBusModel("autoLogin", caller, null));
					}
					return;
				}
				if (code == 0 && name.equals("reg_login")) {
					isAutoLogining = false;
				}
				// reg_login data is read as UserInfo, GetConfigure data as Configure, and data for
				// every other method as a list of Track.
				Type type = name.equals("reg_login") ? UserInfo.class : name.equals("GetConfigure") ? Configure.class
						: new TypeToken<List<Track>>() {}.getType();
				Object data = new Gson().fromJson(json.get("data"), type);
				EventBus.getDefault().post(new EventBusModel(C.message.getSuccessFlag(name), caller, new PackageModel(code, data)));
			}
		});
	}

	private static void queue(String name, String caller, Map<Object, Object> parameter) {
		Map<String, Object> method = new HashMap<String, Object>();
		method.put("methodname", name);
		method.put("caller", caller);
		method.put("parameter", parameter);
		mAllmethodList.add(method);
	}
}
