package com.gi.playinglibrary.core.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Handler;
import android.widget.ImageView;

import com.gi.playinglibrary.core.cacheo.PlayingData;
import com.gi.playinglibrary.core.constants.PlayingConstants;
import com.gi.playinglibrary.core.data.AnimationConfig;
import com.gi.playinglibrary.core.utils.SoundManagerBase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The character: plays the plist's animations from the extracted frames, starts their sounds and,
 * on Idle, repeats in a higher voice what the microphone hears.
 */
public class BasicView extends ImageView {

	/** Microphone sample rate; the repeated voice plays back at RAISED_SAMPLE_RATE. */
	static final int SAMPLE_RATE = 44100;
	static final int RAISED_SAMPLE_RATE = SAMPLE_RATE * 3 / 2;

	/**
	 * Multipliers of the minimum amplitude for each saved sensitivity, very high (0) to very low (4).
	 */
	static final float[] SENSITIVITY_FACTORS = { 0.25f, 0.5f, 1f, 1.25f, 1.5f };

	protected Activity activity;

	private final Handler handler;
	private final String directoryName;
	private final String firstAnimationName;
	private final int maxFps;
	private final boolean optimizeImages;
	private final SoundManagerBase soundManager;
	private final Map<String, Bitmap[]> frames = new ConcurrentHashMap<String, Bitmap[]>();
	private volatile boolean framesLoaded;
	private volatile String currentAnimation;
	private int frameIndex;
	private Integer minAutoRecordAmplitude;
	private volatile Thread microphone;
	private boolean listening = true;

	private final Runnable nextFrame = new Runnable() {
		@Override
		public void run() {
			showNextFrame();
		}
	};

	public BasicView(Activity activity, Handler handler, String directoryName, String firstAnimationName, int placeholderResId,
			int maxFps, boolean optimizeImages) {
		super(activity);
		this.activity = activity;
		this.handler = handler;
		this.directoryName = directoryName;
		this.firstAnimationName = firstAnimationName;
		this.maxFps = maxFps;
		this.optimizeImages = optimizeImages;
		this.soundManager = new SoundManagerBase(activity, this);
		setImageResource(placeholderResId);

		new Thread(new Runnable() {
			@Override
			public void run() {
				decodeFrames();
			}
		}, "BasicView frames").start();
		playAnimation(firstAnimationName);
	}

	/**
	 * Decodes every animation's frames, the first animation's first; optimized images are decoded at
	 * half size.
	 */
	private void decodeFrames() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = optimizeImages ? 2 : 1;
		File dataDirectory = PlayingData.getDataDirectory(directoryName);
		decodeFrames(PlayingData.getAnimation(firstAnimationName), dataDirectory, options);
		for (AnimationConfig animation : PlayingData.getAnimations().values()) {
			if (!frames.containsKey(animation.getName())) {
				decodeFrames(animation, dataDirectory, options);
			}
		}
		framesLoaded = true;
	}

	private void decodeFrames(AnimationConfig animation, File dataDirectory, BitmapFactory.Options options) {
		Bitmap[] bitmaps = new Bitmap[animation.getFrames()];
		for (int i = 0; i < bitmaps.length; i++) {
			File frame = new File(new File(dataDirectory, animation.getName()), String.format("%05d.png", i));
			bitmaps[i] = BitmapFactory.decodeFile(frame.getPath(), options);
		}
		frames.put(animation.getName(), bitmaps);
	}

	/**
	 * Starts an animation from its first frame, with its sound. Call it on the handler's thread.
	 */
	public void playAnimation(String name) {
		startAnimation(name, false);
	}

	/**
	 * Starts an animation; one that only repeats keeps its sound and its listening going.
	 */
	private void startAnimation(String name, boolean again) {
		AnimationConfig animation = PlayingData.getAnimation(name);
		handler.removeCallbacks(nextFrame);
		currentAnimation = name;
		frameIndex = 0;
		if (!again) {
			soundManager.playAnimationSound(animation);
			if ("Idle".equals(name)) {
				startListening();
			}
		}
		showNextFrame();
	}

	/**
	 * Shows the next frame (the placeholder stays while it is not decoded yet); past the last one,
	 * plays the next animation, which repeats silently when it is the same one.
	 */
	private void showNextFrame() {
		AnimationConfig animation = PlayingData.getAnimation(currentAnimation);
		if (frameIndex >= animation.getFrames()) {
			String next = getNextAnimation(currentAnimation);
			startAnimation(next, next.equals(currentAnimation));
			return;
		}
		Bitmap[] bitmaps = frames.get(currentAnimation);
		if (bitmaps != null && bitmaps[frameIndex] != null) {
			setImageBitmap(bitmaps[frameIndex]);
		}
		frameIndex++;
		handler.postDelayed(nextFrame, 1000 / Math.min(animation.getFps(), maxFps));
	}

	/**
	 * The animation that follows the current one: the plist's next, except that the first animation
	 * repeats until every frame is decoded.
	 */
	protected String getNextAnimation(String currentAnimation) {
		if (currentAnimation.equals(firstAnimationName) && !framesLoaded) {
			return currentAnimation;
		}
		String next = PlayingData.getAnimation(currentAnimation).getNext();
		return next == null ? currentAnimation : next;
	}

	public String getCurrentAnimation() {
		return currentAnimation;
	}

	public SoundManagerBase getSoundManager() {
		return soundManager;
	}

	/**
	 * The level that starts a recording while the character is on Idle, before the saved
	 * sensitivity scales it.
	 */
	public void setMinAutoRecordAmplitude(Integer minAutoRecordAmplitude) {
		this.minAutoRecordAmplitude = minAutoRecordAmplitude;
	}

	/**
	 * Stops listening, or lets the character listen again, at once when it is on Idle.
	 */
	public void setListening(boolean listening) {
		this.listening = listening;
		microphone = null;
		if ("Idle".equals(currentAnimation)) {
			startListening();
		}
	}

	/**
	 * Listens with the saved sensitivity, in place of any earlier listening, unless listening is
	 * off or the character has no minimum amplitude.
	 */
	private void startListening() {
		if (!listening || minAutoRecordAmplitude == null) {
			return;
		}
		int sensitivity = activity.getSharedPreferences(PlayingConstants.PREFERENCES_NAME, Context.MODE_PRIVATE)
				.getInt(PlayingConstants.PREF_MIC_SENSITIVITY, PlayingConstants.DEFAULT_MIC_SENSITIVITY);
		final int threshold = (int) (minAutoRecordAmplitude * SENSITIVITY_FACTORS[sensitivity]);
		microphone = new Thread(new Runnable() {
			@Override
			public void run() {
				listen(threshold);
			}
		}, "BasicView microphone");
		microphone.start();
	}

	/**
	 * Reads the microphone while on Idle. A level at or above the threshold plays Listen_in and
	 * records until a second of quiet, then Speaking while the recording plays back higher, then
	 * Listen_out.
	 */
	private void listen(int threshold) {
		int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT, bufferSize);
		if (record.getState() != AudioRecord.STATE_INITIALIZED) {
			record.release();
			return;
		}
		byte[] buffer = new byte[bufferSize];
		ByteArrayOutputStream recording = null;
		int quietSamples = 0;
		record.startRecording();
		try {
			while (microphone == Thread.currentThread() && (recording != null || "Idle".equals(currentAnimation))) {
				long start = System.nanoTime();
				int read = record.read(buffer, 0, buffer.length);
				if (read <= 0) {
					return;
				}
				boolean loud = maxAmplitude(buffer, read) >= threshold;
				if (recording == null) {
					if (loud) {
						recording = new ByteArrayOutputStream();
						post("Listen_in");
					}
				} else {
					quietSamples = loud ? 0 : quietSamples + read / 2;
				}
				if (recording != null) {
					recording.write(buffer, 0, read);
					if (quietSamples >= SAMPLE_RATE) {
						break;
					}
				}
				// Reads at the microphone's pace where a read returns at once.
				long wait = read / 2 * 1000L / SAMPLE_RATE - (System.nanoTime() - start) / 1000000;
				if (wait > 0) {
					try {
						Thread.sleep(wait);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		} finally {
			record.stop();
			record.release();
		}
		if (recording != null && "Listen_in".equals(currentAnimation)) {
			speak(recording.toByteArray());
		}
	}

	private void speak(byte[] voice) {
		post("Speaking");
		int bufferSize = AudioTrack.getMinBufferSize(RAISED_SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
		AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, RAISED_SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
		track.play();
		track.write(voice, 0, voice.length);
		track.stop();
		track.release();
		post("Listen_out");
	}

	private void post(final String animation) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				playAnimation(animation);
			}
		});
	}

	/**
	 * The largest absolute value of the little-endian 16-bit samples.
	 */
	static int maxAmplitude(byte[] pcm, int length) {
		int max = 0;
		for (int i = 0; i + 1 < length; i += 2) {
			max = Math.max(max, Math.abs((short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8))));
		}
		return max;
	}
}
