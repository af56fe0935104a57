package com.fennovel.app;

import com.fennovel.app.common.SPUtil;
import com.fennovel.app.service.AssistProcessService;

import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;

import de.greenrobot.event.EventBus;
import server.ApiServer;

/** The app as tests and the start command run it: the API server of stubs/server runs in-process, `node` points at it, and each test starts with a new event bus and no auto-login under way. */
public class TestApp extends MainApplication {
	public static ApiServer server;

	/** Starts the server on a free port, or again on its old port (a restart forgets sessions). */
	public static void startServer() throws IOException {
		server = ApiServer.start(server == null ? 0 : server.port(), new File("stubs/server/data"));
	}

	@Override
	public void onCreate() {
		ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
		AssistProcessService.isAutoLogining = false;
		AssistProcessService.mAllmethodList.clear();
		try {
			if (server == null) {
				startServer();
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		new SPUtil(this).putString("node", "http://127.0.0.1:" + server.port() + "/");
		super.onCreate();
	}
}
