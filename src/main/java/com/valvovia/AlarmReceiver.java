/*
 * Posts a status-bar notification whenever this receiver gets a broadcast. The title comes from
 * the intent's "da" extra, the body is the fixed text "Reminder", and tapping the notification
 * opens SplashActivity.
 */
package com.valvovia;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AlarmReceiver extends BroadcastReceiver {

	/**
	 * Never assigned, so it stays 0. Each broadcast therefore reuses the same id and replaces any
	 * notification from this receiver that is still showing.
	 */
	private int SIMPLE_NOTFICATION_ID;
	private NotificationManager mNotificationManager;

	@Override
	public void onReceive(Context context, Intent intent) {
		String contentTitle = intent.getStringExtra("da");
		Log.i("d :", contentTitle);
		mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		String contentText = "Reminder";
		Notification notifyDetails = new Notification(R.drawable.rb_cars_godhra,
				"Remind from Demo Garage", System.currentTimeMillis());
		Intent myIntent = new Intent(context.getApplicationContext(),
				SplashActivity.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				myIntent, 0);
		notifyDetails.setLatestEventInfo(context, contentTitle, contentText,
				pendingIntent);
		// Auto-cancel removes the notification once the user taps it.
		notifyDetails.flags |= Notification.FLAG_AUTO_CANCEL;
		notifyDetails.flags |= Notification.FLAG_SHOW_LIGHTS;
		mNotificationManager.notify(SIMPLE_NOTFICATION_ID, notifyDetails);
		Log.i("alarm_debug", "Sucessfully Changed Time");
	}
}
