package com.gi.playinglibrary.core.constants;

/**
 * Keys shared by the playing library's screens.
 */
public class PlayingConstants {

	/** Preferences file of the library's settings. */
	public static final String PREFERENCES_NAME = "PlayingSettings";

	/** Saved microphone sensitivity: 0 very high .. 4 very low. */
	public static final String PREF_MIC_SENSITIVITY = "micSensitivity";

	/** Sensitivity used until the user saves one: medium. */
	public static final int DEFAULT_MIC_SENSITIVITY = 2;
}
