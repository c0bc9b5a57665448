package com.gi.androidutilitiesretro;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Base screen that keeps itself as the context its dialogs and views are built with.
 */
public class CustomFragmentActivity extends Activity {

	/** This activity, set in onCreate. */
	protected Context activityContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityContext = this;
	}

	/**
	 * Releases what the screen holds while it is stopped; subclasses call it from onStop. The base
	 * holds nothing but activityContext, which stays valid until the activity is destroyed, so it
	 * has nothing to release.
	 */
	protected void cleanUp() {
	}
}
