package com.gi.androidutilities.sound;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays sound files by path. A looping effect is the background music: it replaces the previous
 * one and plays until stopBackgroundMusic(). A one-shot effect releases its player when it ends.
 */
public class SimpleAudioEngine {

	private static SimpleAudioEngine sharedEngine;

	private MediaPlayer backgroundMusic;

	/**
	 * The one engine of the app.
	 */
	public static synchronized SimpleAudioEngine sharedEngine() {
		if (sharedEngine == null)
			sharedEngine = new SimpleAudioEngine();
		return sharedEngine;
	}

	/**
	 * Plays the file at path; loop makes it the background music.
	 */
	public synchronized void playEffect(Context ctx, String path, boolean loop) throws IOException {
		MediaPlayer mp = new MediaPlayer();
		try {
			mp.setDataSource(path);
			mp.setLooping(loop);
			mp.prepare();
		} catch (IOException e) {
			mp.release();
			throw e;
		}
		if (loop) {
			stopBackgroundMusic();
			backgroundMusic = mp;
		} else {
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer player) {
					player.release();
				}
			});
		}
		mp.start();
	}

	/**
	 * Stops and releases the background music, if any.
	 */
	public synchronized void stopBackgroundMusic() {
		if (backgroundMusic != null) {
			backgroundMusic.stop();
			backgroundMusic.release();
			backgroundMusic = null;
		}
	}

}
