/*
 * Click listener that asks the held activity to show its managed dialog 0, the id that the loading
 * callbacks dismiss at 100.
 */
package com.gi.downloadtest;

import android.app.Activity;
import android.view.View;

/**
 * Shows the activity's progress dialog, dialog 0.
 */
public class ProgressDialogClickListener implements View.OnClickListener {

	private final Activity activity;

	public ProgressDialogClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showDialog(0);
	}
}
