// Stand-in for the JPush Android client (cn.jpush.android), which is not served: a local push service
// that keeps its stopped state, alias and tags here; callbacks answer 0 (success) at once.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
	private static boolean stopped;
	public static String alias;
	public static Set<String> tags;

	public static void clearAllNotifications(Context context) {
		// this stand-in shows no notifications
	}

	public static void setAlias(Context context, String pAlias, TagAliasCallback callback) {
		alias = pAlias;
		callback.gotResult(0, alias, tags);
	}

	public static void setTags(Context context, Set<String> pTags, TagAliasCallback callback) {
		tags = pTags;
		callback.gotResult(0, alias, tags);
	}

	public static void setTags(Context context, int sequence, Set<String> pTags) {
		tags = pTags;
	}

	public static void stopPush(Context context) {
		stopped = true;
	}

	public static boolean isPushStopped(Context context) {
		return stopped;
	}

	public static void resumePush(Context context) {
		stopped = false;
	}
}
