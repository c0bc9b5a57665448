/*
 * Tests record mode with a scripted microphone. setUp installs an AudioRecord source that fills
 * each read with 16-bit little-endian samples at the chosen level for a set number of reads and
 * silence afterwards, counts the reads and keeps every byte it served in heard. Threads that
 * existed when the test instance was created get only silence, so listeners left from earlier
 * tests neither consume loud reads nor add to the count. Tests launch Playing, wait for animations
 * through TestApp and compare what ShadowAudioTrack is given with what was recorded.
 */
package com.gi.talkingrapper;

import static com.gi.talkingrapper.TestApp.character;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.RadioGroup;

import androidx.test.platform.app.InstrumentationRegistry;

import com.gi.playinglibrary.SettingsActivity;

import com.gi.playinglibrary.core.constants.PlayingConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Record mode: the character repeats, in a higher voice, what the microphone hears.
 */
@RunWith(RobolectricTestRunner.class)
public class TalkingTest {

	private final ByteArrayOutputStream heard = new ByteArrayOutputStream();
	private final AtomicInteger reads = new AtomicInteger();
	/**
	 * JUnit creates a new instance for each test, so this snapshot holds the threads of earlier
	 * tests.
	 */
	private final Set<Thread> earlier = Thread.getAllStackTraces().keySet();
	private final AtomicInteger loudReads = new AtomicInteger();
	/**
	 * Written by the test thread and read on the recording thread.
	 */
	private volatile int level;

	/**
	 * The microphone hears the level for the next reads, then silence. Characters of earlier
	 * tests, still listening on their own threads, hear silence.
	 */
	private void microphone(int level, int loudReads) {
		this.level = level;
		this.loudReads.set(loudReads);
	}

	@Before
	public void setUp() {
		ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				if (earlier.contains(Thread.currentThread())) {
					Arrays.fill(data, offset, offset + size, (byte) 0);
					return size;
				}
				reads.incrementAndGet();
				// getAndDecrement lets exactly loudReads reads be loud; with 1 the first read gets
				// the level and every later one 0.
				short sample = (short) (loudReads.getAndDecrement() > 0 ? level : 0);
				// Low byte first; the bound skips a final odd byte.
				for (int i = offset; i + 1 < offset + size; i += 2) {
					data[i] = (byte) sample;
					data[i + 1] = (byte) (sample >> 8);
				}
				// The recording thread writes here while the test thread reads it.
				synchronized (heard) {
					heard.write(data, offset, size);
				}
				return size;
			}
		});
	}

	@Test
	public void aLoudVoiceIsRepeatedHigherThenTheCharacterIdlesAgain() {
		// One read at level 30000, then silence.
		microphone(30000, 1);
		final List<byte[]> spoken = new ArrayList<byte[]>();
		final List<Integer> rates = new ArrayList<Integer>();
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
			spoken.add(data);
			rates.add(format.getSampleRate());
			// Gives the main looper time to show Speaking before Listen_out follows.
			try {
				// Sleeps on the playback thread, delaying what comes after the played audio.
				Thread.sleep(300);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		});
		Playing playing = TestApp.launch();
		TestApp.waitForAnimation(playing, "Listen_in");
		TestApp.waitForAnimation(playing, "Speaking");
		TestApp.waitForAnimation(playing, "Idle");

		ByteArrayOutputStream played = new ByteArrayOutputStream();
		for (byte[] data : spoken) {
			played.write(data, 0, data.length);
		}
		synchronized (heard) {
			byte[] recorded = heard.toByteArray();
			// One loud read, then a second of quiet (four quarter-second reads) ends the recording.
			assertEquals(5 * 22050, played.size());
			byte[] expected = new byte[played.size()];
			// Only the first played.size() recorded bytes are compared, because listening goes on
			// after playback.
			System.arraycopy(recorded, 0, expected, 0, expected.length);
			assertArrayEquals(expected, played.toByteArray());
		}
		// Playback at 44100 * 3 / 2 = 66150 Hz, one and a half times the recording rate, gives the
		// higher voice.
		assertEquals(Integer.valueOf(44100 * 3 / 2), rates.get(0));
	}

	@Test
	public void theSensitivityDecidesWhetherALevelIsAVoice() throws InterruptedException {
		// Level 15000 for 40 reads; at the default sensitivity four reads leave the character
		// idle.
		microphone(15000, 40);
		Playing playing = TestApp.launch();
		TestApp.waitForAnimation(playing, "Idle");
		waitForReads(4);
		assertEquals("Idle", character(playing).getCurrentAnimation());

		// Very high sensitivity: a quarter of the minimum amplitude is enough.
		playing.getSharedPreferences(PlayingConstants.PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
				.putInt(PlayingConstants.PREF_MIC_SENSITIVITY, 0).commit();
		// Switches to scratch and back to record before expecting Listen_in under the stored
		// setting.
		playing.findViewById(R.id.ButtonScratch).performClick();
		playing.findViewById(R.id.imageButtonGrabar).performClick();
		TestApp.waitForAnimation(playing, "Listen_in");
	}

	@Test
	public void theMicrophoneIsOffBehindSettingsAndANewSensitivityAppliesOnReturn() throws InterruptedException {
		// Level 9000 throughout stays idle at the default sensitivity.
		microphone(9000, Integer.MAX_VALUE);
		Playing playing = TestApp.launch();
		TestApp.waitForAnimation(playing, "Idle");
		waitForReads(4);
		assertEquals("Idle", character(playing).getCurrentAnimation());

		// Opening Settings takes Playing from the front, as Android does.
		shadowOf(playing).clickMenuItem(R.id.settings);
		Intent open = shadowOf(playing).getNextStartedActivity();
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(playing);
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
		((RadioGroup) settings.findViewById(R.id.radioGroupMicSensibility)).check(R.id.radioSensibilityVeryHigh);
		// After the pause, a loud level held 600 ms must add no reads and leave the character
		// idle.
		Thread.sleep(300);
		int before = reads.get();
		microphone(30000, Integer.MAX_VALUE);
		Thread.sleep(600);
		TestApp.idle(50);
		assertEquals(before, reads.get());
		assertEquals("Idle", character(playing).getCurrentAnimation());
		settings.findViewById(R.id.btOK).performClick();

		final List<byte[]> spoken = new ArrayList<byte[]>();
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> spoken.add(data));
		// Two reads at 9000, too quiet before, must count as a voice at very high sensitivity once
		// Playing resumes.
		microphone(9000, 2);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(playing);
		TestApp.waitForAnimation(playing, "Listen_in");
		TestApp.waitForAnimation(playing, "Idle");
		assertFalse(spoken.isEmpty());
	}

	private void waitForReads(int count) throws InterruptedException {
		// Gives the recording thread up to ten seconds, running the main looper between checks.
		for (long end = System.currentTimeMillis() + 10000; reads.get() < count && System.currentTimeMillis() < end;) {
			TestApp.idle(50);
			Thread.sleep(50);
		}
		assertTrue(reads.get() >= count);
	}
}
