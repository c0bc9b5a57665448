/*
 * Starts a fixed activity class from a fixed activity whenever the view it is set on is clicked.
 */
package com.gi.playinglibrary.core.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Opens an activity on click.
 */
public class OpenActivityListener implements View.OnClickListener {

	private final Activity activity;
	private final Class<?> activityClass;

	public OpenActivityListener(Activity activity, Class<?> activityClass) {
		this.activity = activity;
		this.activityClass = activityClass;
	}

	@Override
	public void onClick(View v) {
		// An explicit intent naming the class, built anew on each click.
		activity.startActivity(new Intent(activity, activityClass));
	}
}
