/*
 * Turns finger drags on a turntable view into record scratching. On press it pauses the
 * MesaScratch music, and each move rotates the view by the horizontal distance and may start a
 * random scratch sample. On release it seeks the music by the whole drag, resumes it and starts an
 * endless spin. The start point, last point, total rotation and the last sample's direction and
 * time carry over between touch callbacks, and a single MediaPlayer is reused for every sample.
 */
package com.gi.talkingrapper.listener;

import static com.gi.talkingrapper.constants.Constants.MODE_SCRATCH;
import static com.gi.talkingrapper.constants.Constants.PIANO_NAME;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.gi.playinglibrary.core.cacheo.PlayingData;
import com.gi.playinglibrary.core.data.PianoData;
import com.gi.playinglibrary.core.data.PianoKey;
import com.gi.playinglibrary.core.utils.SoundManagerBase;
import com.gi.playinglibrary.core.views.BasicView;
import com.gi.talkingrapper.Playing;
import com.gi.talkingrapper.R;
import com.gi.talkingrapper.views.MesaScratch;

import java.io.IOException;
import java.util.List;

public class ScratchingListener implements View.OnTouchListener {

	/**
	 * Sound key passed to getSoundPath to choose each key's scratch sample.
	 */
	private static final String ACTUAL_SOUND = MODE_SCRATCH;

	private Playing playing;
	private BasicView basicView;

	/**
	 * Point recorded on ACTION_DOWN, which resumePlaying compares with the release point.
	 */
	private float startX;
	private float startY;

	private float lastX;
	private float lastY;

	/**
	 * Running total of rotation, so each new animation starts where the last one ended and the
	 * view does not snap back.
	 */
	private float lastDegrees;
	/**
	 * Direction and start time of the last sample, used by playScratchSound to limit how often a
	 * new one starts.
	 */
	private boolean lastScratchWerePositive;
	private long lastScratchTime;

	private MediaPlayer scratch;

	private PianoData piano;

	private RotateAnimation scratchRotation;

	public ScratchingListener(Playing playing, BasicView character) {
		this.playing = playing;
		this.basicView = character;
		// Integer.MIN_VALUE marks "no previous touch position"
		startX = Integer.MIN_VALUE;
		startY = Integer.MIN_VALUE;
		lastX = Integer.MIN_VALUE;
		lastY = Integer.MIN_VALUE;
		lastDegrees = 0;

		scratch = new MediaPlayer();
		scratch.setAudioStreamType(AudioManager.STREAM_MUSIC);

		lastScratchTime = 0;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Fetched on the first touch rather than in the constructor, and later touches reuse it.
		if (piano == null) {
			piano = PlayingData.getMapPianos().get(PIANO_NAME);
		}
		float x = event.getX();
		float y = event.getY();
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			this.startX = x;
			this.startY = y;
			this.lastX = x;
			this.lastY = y;
			playing.getMesaScratching().pauseMusic();
		} else if (action == MotionEvent.ACTION_UP) {
			resumePlaying(v, this.startX, this.startY, x, y);

			// The sentinel makes a stray ACTION_MOVE before the next ACTION_DOWN be skipped
			// instead of measured from this gesture's end point.
			this.lastX = Integer.MIN_VALUE;
			this.lastY = Integer.MIN_VALUE;
		} else if (action == MotionEvent.ACTION_MOVE) {
			if (this.lastX != Integer.MIN_VALUE && this.lastY != Integer.MIN_VALUE) {
				scratch(v, this.lastX, this.lastY, x, y);
			}

			this.lastX = x;
			this.lastY = y;
		}

		// Returning false does not consume the event, so the view's own touch handling still runs.
		return false;
	}

	private void scratch(View v, float initX, float initY, float endX, float endY) {
		// Horizontal pixels are used directly as degrees: moving from x=100 to x=130 turns the
		// view 30 degrees clockwise.
		float degrees = endX - initX;

		// Pivots on the view's centre, and fillAfter keeps the view at the end angle once the
		// animation finishes.
		this.scratchRotation = new RotateAnimation(lastDegrees, lastDegrees + degrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		this.scratchRotation.setFillAfter(true);

		this.lastDegrees += degrees;

		v.startAnimation(scratchRotation);
		
		boolean positiveScratch = degrees > 0;

		playScratchSound(positiveScratch);
	}

	private void playScratchSound(boolean positiveScratch) {
		long now = System.currentTimeMillis();
		// Starts a new sample only when the direction flips or more than 500 ms have passed. A
		// steady rightward drag lasting 300 ms keeps the current sample, and a zero move counts as
		// negative.
		if (positiveScratch != lastScratchWerePositive || (now - lastScratchTime) > 500) {
			List<PianoKey> keys = piano.getKeysList();
			// Math.random() is in [0,1), so with 4 keys a value of 0.73 gives 2.92, which
			// truncates to index 2.
			int numScratch = (int) (Math.random() * keys.size()) % keys.size();

			PianoKey pianoKey = keys.get(numScratch);
			String path = pianoKey.getSoundPath(ACTUAL_SOUND);

			if (scratch != null) {
				try {
					// stop() throws on a player that was never started, so the exception is caught
					// and reset() still runs.
					scratch.stop();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
				scratch.reset();
			} else {
				scratch = new MediaPlayer();
				scratch.setAudioStreamType(AudioManager.STREAM_MUSIC);
			}

			try {
				switch (pianoKey.getSoundLocation()) {
				case In_assets:
					AssetFileDescriptor efd = playing.getAssets().openFd(path);
					try {
						scratch.setDataSource(efd.getFileDescriptor(), efd.getStartOffset(), efd.getLength());
					} finally {
						// The finally block closes the asset descriptor even when setDataSource
						// throws.
						efd.close();
					}
					break;
				case In_expansion_files:
					// Falls through on purpose: the expansion path becomes an absolute path and
					// then shares the setDataSource(path) call with external storage.
					path = SoundManagerBase.getExpansionApkSoundAbsolutePath(playing, path);
				case In_external_storage:
					scratch.setDataSource(path);
					break;
				}

				scratch.prepare();
				scratch.start();

				// Updated only after a successful start, so a failed load lets the next move try
				// again at once.
				lastScratchWerePositive = positiveScratch;
				lastScratchTime = System.currentTimeMillis();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private RotateAnimation getRotateAnimation() {
		// Endless spin starting from lastDegrees: one full turn every 3000 ms at constant speed.
		RotateAnimation rotateAnimation = new RotateAnimation(lastDegrees, lastDegrees + 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setFillAfter(true);
		rotateAnimation.setDuration(3000);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setInterpolator(new LinearInterpolator());

		return rotateAnimation;
	}

	public void resumePlaying(final View v, float initX, float initY, float endX, float endY) {
		MesaScratch mesaScratch = playing.getMesaScratching();

		MediaPlayer mediaPlayer = mesaScratch.getScratchMusic();
		if (mediaPlayer != null) {
			int scratchFactor = 10;

			// The difference is truncated to int before multiplying. Starting at x=200 and
			// releasing at x=150 gives 50*10=500, so the music seeks 500 ms back, and a rightward
			// drag seeks forward.
			int xDif = (int) (initX - endX) * scratchFactor;

			int currentPosition = mediaPlayer.getCurrentPosition();
			mediaPlayer.seekTo(currentPosition - xDif);
			mesaScratch.resumeMusic(Playing.uri);
			// Posted to the button so the icon swap to the pause drawable runs on the UI thread.
			Playing.playDJ.post(new Runnable() {
				@Override
				public void run() {
					Playing.playDJ.setImageDrawable(playing.getResources().getDrawable(R.drawable.dj_pause));
				}
			});

			// The spin restarts only when scratch music exists, but the sample below is stopped on
			// every release.
			Animation animation = getRotateAnimation();
			v.startAnimation(animation);
		}

		try {
			scratch.stop();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}

		scratch.reset();
	}
}
