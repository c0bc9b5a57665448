package com.gi.downloadtest;

import android.os.Handler;
import android.os.Message;

/**
 * Sets each step's progress (arg1) on the activity's progress dialog and closes the dialog at 100.
 */
public class LoadingCallback implements Handler.Callback {

	private final DownloadTestActivity activity;

	public LoadingCallback(DownloadTestActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		activity.progressDialog.setProgress(msg.arg1);
		if (msg.arg1 >= 100)
			activity.dismissDialog(0);
		return true;
	}
}
