package com.fennovel.app;

import com.fennovel.app.common.SPUtil;

import java.io.File;
import java.io.IOException;

import server.ApiServer;

/** The app as tests and the start command run it: the API server of stubs/server runs in-process and `node` points at it. */
public class TestApp extends MainApplication {
	public static ApiServer server;

	/** Starts the server on a free port, or again on its old port (a restart forgets sessions). */
	public static void startServer() throws IOException {
		server = ApiServer.start(server == null ? 0 : server.port(), new File("stubs/server/data"));
	}

	@Override
	public void onCreate() {
		try {
			if (server == null) startServer();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		new SPUtil(this).putString("node", "http://127.0.0.1:" + server.port() + "/");
		super.onCreate();
	}
}
