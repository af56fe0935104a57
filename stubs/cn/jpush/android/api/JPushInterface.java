// Stand-in for the JPush Android client (cn.jpush.android), which is not served: a local push service
// that keeps its stopped state, alias and tags here; callbacks answer 0 (success) at once.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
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
