package com.fennovel.app.modules.misc.download;

import com.fennovel.app.MainApplication;
import com.lidroid.xutils.DbUtils;

/** Keeps the download records (DownloadListenerImpl) in the database "download". */
public class DownloadManager {
	public static DbUtils db;

	public static DownloadManager getIntance() {
		db = DbUtils.create(MainApplication.getInstance(), "download");
		return new DownloadManager();
	}

	/** One downloaded file: where it is saved and for which user. */
	public static class DownloadListenerImpl {
		public int id;
		public String mFileSavePath;
		public String mUserId;
	}
}
