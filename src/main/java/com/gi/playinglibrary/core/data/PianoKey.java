package com.gi.playinglibrary.core.data;

import java.util.Map;

/**
 * One key of a piano: a sound path for each piano mode, all in the same location.
 */
public class PianoKey {

	private final Map<String, String> soundPaths;
	private final AnimationConfig.LocationResources soundLocation;

	public PianoKey(Map<String, String> soundPaths, AnimationConfig.LocationResources soundLocation) {
		this.soundPaths = soundPaths;
		this.soundLocation = soundLocation;
	}

	/**
	 * The key's sound in the given mode, or null when the key has none for it.
	 */
	public String getSoundPath(String mode) {
		return soundPaths.get(mode);
	}

	public AnimationConfig.LocationResources getSoundLocation() {
		return soundLocation;
	}
}
