package com.gi.downloadtest.config;

import android.content.Context;

/**
 * Settings for the download test's shared preferences.
 */
public class PrefsConfig {

	/** Mode the preferences files are opened with. */
	public static final int preferencesMode = Context.MODE_PRIVATE;

	private PrefsConfig() {
	}
}
