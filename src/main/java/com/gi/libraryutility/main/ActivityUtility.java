package com.gi.libraryutility.main;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;

import com.gi.libraryutility.session.tracking.ActivityTracker;

/**
 * The Class ActivityUtility.
 */
public class ActivityUtility extends Activity {

	/** The instance. */
	private static ActivityUtility instance;

	/** The handler. */
	public static Handler handler;

	/** The screen height. */
	private static int screenHeight = -1;

	/** The screen width. */
	private static int screenWidth = -1;

	/** The log tag. */
	private static String logTag = "ActivityUtility";

	/** The param1 key. */
	public static String param1Key = "param1";

	/** The param2 key. */
	public static String param2Key = "param2";

	/** The param3 key. */
	public static String param3Key = "param3";

	/** The param4 key. */
	public static String param4Key = "param4";

	/** The param5 key. */
	public static String param5Key = "param5";

	/**
	 * Gets the single instance of ActivityUtility.
	 * 
	 * @return single instance of ActivityUtility
	 */
	public static Activity getInstance() {
		// Returns the activity that last ran onCreate or onResume, or null before any has.
		return ActivityUtility.instance;
	}

	/**
	 * Gets the screen height.
	 * 
	 * @return the screen height
	 */
	public static int getScreenHeight() {
		// -1 marks metrics not loaded yet; once loaded, both values are kept for the life of the
		// process.
		if (ActivityUtility.screenHeight == -1)
			ActivityUtility.loadScreenMetrics();
		return ActivityUtility.screenHeight;
	}

	/**
	 * Gets the screen width.
	 * 
	 * @return the screen width
	 */
	public static int getScreenWidth() {
		if (ActivityUtility.screenWidth == -1)
			ActivityUtility.loadScreenMetrics();
		return ActivityUtility.screenWidth;
	}

	/**
	 * Initialize.
	 */
	private void initialize() {
		ActivityUtility.instance = this;
		// A new Handler is made on each create and resume, bound to the thread running those
		// callbacks.
		ActivityUtility.handler = new Handler();
	}

	/**
	 * Load screen metrics.
	 */
	private static void loadScreenMetrics() {
		DisplayMetrics metrics = new DisplayMetrics();
		// Needs getInstance() to be non-null, so the size getters may be called only after an
		// ActivityUtility has been created.
		ActivityUtility.getInstance().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		ActivityUtility.screenHeight = metrics.heightPixels;
		ActivityUtility.screenWidth = metrics.widthPixels;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		initialize();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		ActivityTracker.onActivityPaused();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Runs again on resume so the static instance and handler follow whichever ActivityUtility
		// is in front.
		initialize();
		ActivityTracker.onActivityResumed(this);
	}
}
