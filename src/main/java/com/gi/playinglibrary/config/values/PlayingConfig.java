package com.gi.playinglibrary.config.values;

/**
 * Fixed values of the playing library.
 */
public class PlayingConfig {

	/** How long a splash shows, in milliseconds. */
	public static final long SPLASH_DELAY = 2000L;
}
