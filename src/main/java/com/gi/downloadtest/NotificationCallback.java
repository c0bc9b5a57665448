/*
 * Handler callback, run on the main looper by NotificationLoadingThread, that mirrors each step's
 * percentage onto the activity's progress dialog and onto a low-importance notification on its own
 * channel. Every step reposts notification NOTIFICATION_ID, so the ongoing loading notice with its
 * bar is updated in place. At 100, dialog 0 is dismissed and the same id gets a non-ongoing
 * completed notice.
 */
package com.gi.downloadtest;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * Sets each step's progress (arg1) on the activity's progress dialog and on a status bar
 * notification; at 100 closes the dialog and replaces the notification with a "complete" one.
 */
public class NotificationCallback implements Handler.Callback {

	static final String CHANNEL_ID = "download_test";

	static final int NOTIFICATION_ID = 1;

	private final NotificationTest activity;

	private final NotificationManager notificationManager;

	public NotificationCallback(NotificationTest activity) {
		this.activity = activity;
		notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
				activity.getString(R.string.notification_channel), NotificationManager.IMPORTANCE_LOW));
	}

	@Override
	public boolean handleMessage(Message msg) {
		int progress = msg.arg1;
		activity.progressDialog.setProgress(progress);

		Notification.Builder builder = new Notification.Builder(activity, CHANNEL_ID)
				.setSmallIcon(R.drawable.ico_notification);
		// LoadingThread's steps go 5, 10, … 100, so the last step is exactly 100 and the else
		// branch runs once, after nineteen loading updates.
		if (progress < 100) {
			builder.setContentTitle(activity.getString(R.string.notification_loading))
					.setProgress(100, progress, false)
					.setOngoing(true);
		} else {
			activity.dismissDialog(0);
			builder.setContentTitle(activity.getString(R.string.notification_complete));
		}
		notificationManager.notify(NOTIFICATION_ID, builder.build());
		return true;
	}
}
