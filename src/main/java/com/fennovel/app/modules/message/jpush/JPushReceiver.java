/*
 * Turns push-service broadcasts into EventBus events and, when a notification is opened, also
 * starts MainActivity. Both cases post a model whose flag and caller are this class's name and
 * whose data is null; other actions are ignored.
 */
package com.fennovel.app.modules.message.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fennovel.app.MainActivity;
import com.fennovel.app.entitys.EventBusModel;
import com.fennovel.app.entitys.NotifiPushModel;
import com.google.gson.Gson;

import cn.jpush.android.api.JPushInterface;
import de.greenrobot.event.EventBus;

/** The push service's broadcasts: a received notification marks the alarm tab (type 3), an opened one (type 4) shows its device's alarms. */
public class JPushReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		EventBusModel model = new EventBusModel(JPushReceiver.class.getName(), JPushReceiver.class.getName(), null);
		if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			model.type = 3;
			EventBus.getDefault().post(model);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			model.type = 4;
			EventBus.getDefault().post(model);
			Intent main = new Intent(context, MainActivity.class);
			// The notification's extra JSON becomes a NotifiPushModel sent as msg_model, together
			// with msg_click and the notification id, which is 0 when absent.
			main.putExtra("msg_model", new Gson().fromJson(intent.getStringExtra(JPushInterface.EXTRA_EXTRA), NotifiPushModel.class));
			main.putExtra("msg_click", true);
			main.putExtra("nid", intent.getIntExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 0));
			// NEW_TASK is needed because a receiver's context is not an activity.
			main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(main);
		}
	}
}
