/*
 * Base activity that, on each creation and resume, records itself in a static field and replaces
 * the shared static Handler, then reports resume and pause to ActivityLifecycleHelper.
 */
package com.gi.androidutilities.main;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.gi.androidutilities.util.lifecycle.ActivityLifecycleHelper;

public class ActivityUtility extends Activity {

	public static Handler handler;

	@SuppressWarnings("unused")
	private static ActivityUtility instance = null;

	private static int selectedIndex = -1;
	private static int selectedCount = -1;

	public static String paramName1 = "param1";
	public static String paramName2 = "param2";
	public static String paramName3 = "param3";
	public static String paramName4 = "param4";
	public static String paramName5 = "param5";

	private void registerInstance() {
		instance = this;
		// The no-argument Handler binds to the looper of the calling thread, here the main thread,
		// so posts to this handler run on the UI thread.
		ActivityUtility.handler = new Handler();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		registerInstance();
	}

	@Override
	protected void onPause() {
		super.onPause();
		ActivityLifecycleHelper.activityPaused();
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerInstance();
		ActivityLifecycleHelper.activityResumed(this);
	}

}
