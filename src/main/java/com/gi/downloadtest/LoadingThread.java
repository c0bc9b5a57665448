package com.gi.downloadtest;

import android.app.Activity;
import android.os.Handler;

/**
 * Steps the progress of the activity's dialog from 0 to 100, handing each step to the callback on
 * the main thread.
 */
public class LoadingThread extends Thread {

	/** Progress added by each step. */
	static final int STEP = 5;

	/** Time between two steps, in milliseconds. */
	static final long STEP_DELAY = 50;

	private final Handler handler;

	public LoadingThread(Activity activity, Handler.Callback callback) {
		handler = new Handler(activity.getMainLooper(), callback);
	}

	@Override
	public void run() {
		for (int progress = STEP; progress <= 100; progress += STEP) {
			try {
				sleep(STEP_DELAY);
			} catch (InterruptedException e) {
				return;
			}
			handler.sendMessage(handler.obtainMessage(0, progress, 0));
		}
	}
}
