package com.gi.playinglibrary.core.data;

import java.util.List;

/**
 * A piano of the plist: its keys in order and the animations its keys make the character play.
 */
public class PianoData {

	private final List<PianoKey> keysList;
	private final List<String> animations;

	public PianoData(List<PianoKey> keysList, List<String> animations) {
		this.keysList = keysList;
		this.animations = animations;
	}

	public List<PianoKey> getKeysList() {
		return keysList;
	}

	public List<String> getAnimations() {
		return animations;
	}
}
