package com.gi.playinglibrary.core.data;

/**
 * One animation's entry of the plist: how many frames it has, its speed, the animation that follows
 * it and the sound that starts with it.
 */
public class AnimationConfig {

	/**
	 * Where a sound or frame lives: an asset path, a path relative to the extracted data directory,
	 * or an absolute path on external storage.
	 */
	public enum LocationResources {
		In_assets, In_expansion_files, In_external_storage
	}

	private final String name;
	private final int frames;
	private final int fps;
	private final String next;
	private final String sound;
	private final boolean loop;

	public AnimationConfig(String name, int frames, int fps, String next, String sound, boolean loop) {
		this.name = name;
		this.frames = frames;
		this.fps = fps;
		this.next = next;
		this.sound = sound;
		this.loop = loop;
	}

	public String getName() {
		return name;
	}

	public int getFrames() {
		return frames;
	}

	public int getFps() {
		return fps;
	}

	/**
	 * The animation played when this one ends; null when the plist names none.
	 */
	public String getNext() {
		return next;
	}

	/**
	 * Path of the sound, relative to the data directory; null when the animation is silent.
	 */
	public String getSound() {
		return sound;
	}

	/**
	 * A looping sound is the background music.
	 */
	public boolean isLoop() {
		return loop;
	}
}
