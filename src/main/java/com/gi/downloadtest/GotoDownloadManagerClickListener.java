/*
 * Click listener that starts DownloadManagerImpl with an explicit intent built from the held
 * activity, whichever view was clicked.
 */
package com.gi.downloadtest;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Opens the download manager screen.
 */
public class GotoDownloadManagerClickListener implements View.OnClickListener {

	private final Activity activity;

	public GotoDownloadManagerClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, DownloadManagerImpl.class));
	}
}
