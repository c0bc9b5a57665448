/*
 * An immutable pair of a sound's path and where that path is resolved, built by PlayingData.load
 * for each entry of a plist sound list.
 */
package com.gi.playinglibrary.core.data;

/**
 * One entry of a sound list of the plist.
 */
public class Song {

	private final String songPath;
	private final AnimationConfig.LocationResources soundLocation;

	public Song(String songPath, AnimationConfig.LocationResources soundLocation) {
		this.songPath = songPath;
		this.soundLocation = soundLocation;
	}

	public String getSongPath() {
		return songPath;
	}

	public AnimationConfig.LocationResources getSoundLocation() {
		return soundLocation;
	}
}
