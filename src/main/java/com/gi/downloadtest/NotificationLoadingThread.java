package com.gi.downloadtest;

/**
 * Steps the progress of the activity's dialog and notification from 0 to 100, handing each step to
 * the callback on the main thread.
 */
public class NotificationLoadingThread extends LoadingThread {

	public NotificationLoadingThread(NotificationTest activity, NotificationCallback callback) {
		super(activity, callback);
	}
}
