/*
 * Activity that shows a horizontal progress dialog as soon as it is created and, on each showing,
 * resets the progress and starts a NotificationLoadingThread with a new NotificationCallback.
 */
package com.gi.downloadtest;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

public class NotificationTest extends Activity {

	NotificationLoadingThread loadingThread;
	ProgressDialog progressDialog;
	Activity activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification_test);

		activity = this;

		// showDialog triggers onCreateDialog only the first time for id 0, then onPrepareDialog on
		// every showing.
		showDialog(0);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
			case 0:
				progressDialog = new ProgressDialog(this);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setMessage("Loading...");
				dialog = progressDialog;
				break;
			default:
				dialog = null;
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		NotificationCallback callback = new NotificationCallback(this);
		switch (id) {
			case 0:
				progressDialog.setProgress(0);

				loadingThread = new NotificationLoadingThread(this, callback);
				loadingThread.start();
				break;
		}
	}

}
