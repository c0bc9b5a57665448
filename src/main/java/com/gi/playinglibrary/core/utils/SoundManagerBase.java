package com.gi.playinglibrary.core.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gi.androidutilities.sound.SimpleAudioEngine;
import com.gi.playinglibrary.core.cacheo.PlayingData;
import com.gi.playinglibrary.core.data.AnimationConfig;
import com.gi.playinglibrary.core.data.AnimationConfig.LocationResources;
import com.gi.playinglibrary.core.data.PianoData;
import com.gi.playinglibrary.core.data.PianoKey;
import com.gi.playinglibrary.core.views.BasicView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The character's sounds: the sound of the current animation, the background music, the beatbox
 * multitrack and the piano keys.
 */
public class SoundManagerBase {

	private static final String TAG = SoundManagerBase.class.getSimpleName();

	private final Context context;
	private final BasicView character;
	private MediaPlayer currentAnimationSound;
	private SynchronousMultiTrack multiTrack;
	private final List<MediaPlayer> keyPlayers = new ArrayList<MediaPlayer>();
	private String pianoMode;
	private int pianoAnimationTurn;

	public SoundManagerBase(Context context, BasicView character) {
		this.context = context;
		this.character = character;
	}

	/**
	 * The absolute file of a path relative to the extracted data directory.
	 *
	 * @throws FileNotFoundException when the file is not there or no data is loaded
	 */
	public static String getExpansionApkSoundAbsolutePath(Context context, String path) throws IOException {
		File directory = PlayingData.getDataDirectory();
		if (directory == null) {
			throw new FileNotFoundException(path);
		}
		File file = new File(directory, path);
		if (!file.exists()) {
			throw new FileNotFoundException(file.getAbsolutePath());
		}
		return file.getAbsolutePath();
	}

	/**
	 * Starts the sound that goes with an animation: a looping one becomes the background music,
	 * any other replaces the current animation sound.
	 */
	public void playAnimationSound(AnimationConfig animation) {
		if (animation.getSound() == null) {
			return;
		}
		try {
			String path = getExpansionApkSoundAbsolutePath(context, animation.getSound());
			if (animation.isLoop()) {
				SimpleAudioEngine.sharedEngine().playEffect(context, path, true);
			} else {
				if (currentAnimationSound != null) {
					stopSound(currentAnimationSound, true);
				}
				currentAnimationSound = play(path, LocationResources.In_external_storage);
			}
		} catch (IOException e) {
			Log.w(TAG, "Cannot play " + animation.getSound(), e);
		}
	}

	public MediaPlayer getCurrentAnimationSound() {
		return currentAnimationSound;
	}

	public void stopSound(MediaPlayer mp, boolean release) {
		mp.stop();
		if (release) {
			mp.release();
			if (mp == currentAnimationSound) {
				currentAnimationSound = null;
			}
		}
	}

	public void stopBackgroundMusic() {
		SimpleAudioEngine.sharedEngine().stopBackgroundMusic();
	}

	/**
	 * Stops every player of this manager.
	 */
	public void stop() {
		if (currentAnimationSound != null) {
			stopSound(currentAnimationSound, true);
		}
		if (multiTrack != null) {
			multiTrack.release();
		}
		for (MediaPlayer player : keyPlayers) {
			player.release();
		}
		keyPlayers.clear();
		stopBackgroundMusic();
	}

	public SynchronousMultiTrack createSynchronousMultiTrack(List<Integer> playerIds) {
		multiTrack = new SynchronousMultiTrack(context, playerIds);
		return multiTrack;
	}

	/**
	 * The piano mode whose sounds the keys play from now on.
	 */
	public void changePianoSoundList(String mode) {
		pianoMode = mode;
	}

	/**
	 * Makes each key view play its key of the plist's piano in the current mode, showing its
	 * pressed image while down (when pressedResIds is given), and makes the character play, in
	 * turn, one of the piano's first animationCount animations.
	 */
	public void createPiano(String pianoName, LinearLayout layout, List<ImageView> keyViews, final List<Integer> pressedResIds,
			final int animationCount, String mode) {
		pianoMode = mode;
		final PianoData piano = PlayingData.getMapPianos().get(pianoName);
		for (int i = 0; i < keyViews.size(); i++) {
			final PianoKey key = piano.getKeysList().get(i);
			final Integer pressedResId = pressedResIds == null ? null : pressedResIds.get(i);
			keyViews.get(i).setOnTouchListener(new View.OnTouchListener() {
				private Drawable released;

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					ImageView keyView = (ImageView) v;
					switch (event.getActionMasked()) {
						case MotionEvent.ACTION_DOWN:
							if (pressedResId != null) {
								released = keyView.getDrawable();
								keyView.setImageResource(pressedResId);
							}
							playKey(key);
							character.playAnimation(piano.getAnimations().get(pianoAnimationTurn++ % animationCount));
							break;
						case MotionEvent.ACTION_UP:
						case MotionEvent.ACTION_CANCEL:
							if (pressedResId != null) {
								keyView.setImageDrawable(released);
							}
							break;
					}
					return true;
				}
			});
		}
	}

	private void playKey(PianoKey key) {
		try {
			final MediaPlayer player = play(key.getSoundPath(pianoMode), key.getSoundLocation());
			keyPlayers.add(player);
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					keyPlayers.remove(mp);
					mp.release();
				}
			});
		} catch (IOException e) {
			Log.w(TAG, "Cannot play key " + key.getSoundPath(pianoMode), e);
		}
	}

	private MediaPlayer play(String path, LocationResources location) throws IOException {
		MediaPlayer player = new MediaPlayer();
		try {
			switch (location) {
				case In_assets:
					AssetFileDescriptor afd = context.getAssets().openFd(path);
					player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
					afd.close();
					break;
				case In_expansion_files:
					path = getExpansionApkSoundAbsolutePath(context, path);
				case In_external_storage:
					player.setDataSource(path);
					break;
			}
			player.prepare();
		} catch (IOException e) {
			player.release();
			throw e;
		}
		player.start();
		return player;
	}
}
