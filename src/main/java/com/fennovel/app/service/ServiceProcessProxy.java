package com.fennovel.app.service;

import android.os.RemoteException;

import java.util.LinkedHashMap;
import java.util.Map;

/** Entry point of every server call; the request itself is done by AssistProcessService. */
public class ServiceProcessProxy {
	private static final ServiceProcessProxy sInstance = new ServiceProcessProxy();

	public static ServiceProcessProxy getInstance() {
		return sInstance;
	}

	/** args are positional, named per method; the caller is SimpleClassName.methodName of the calling code. */
	public void Method(String methodName, String... args) {
		StackTraceElement e = new Throwable().getStackTrace()[1];
		String caller = e.getClassName().substring(e.getClassName().lastIndexOf('.') + 1) + "." + e.getMethodName();
		String[] names = methodName.equals("reg_login") ? new String[] {"account", "password"}
				: methodName.equals("GetConfigure") ? new String[] {"userId"} : new String[] {"imei", "begin", "end"};
		Map<Object, Object> params = new LinkedHashMap<Object, Object>();
		for (int i = 0; i < args.length; i++) {
			params.put(names[i], args[i]);
		}
		AssistProcessService.request(methodName, caller, params);
	}

	public void connectMethod(String name, String caller, Map<Object, Object> params) throws RemoteException {
		AssistProcessService.request(name, caller, params);
	}
}
