/*
 * Robolectric tests of the playing engine behind the main screen, run after TestApp.launch starts
 * it. They check what PlayingData loaded from the plist, which frames and which sequence of
 * animations the character view shows, and which MediaPlayer plays a looping animation's sound.
 * Time is moved forward with TestApp.idle, and waitForAnimation lets start-up reach Idle before a
 * test acts.
 */
package com.gi.talkingrapper;

import static com.gi.talkingrapper.TestApp.character;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;

import com.gi.playinglibrary.core.cacheo.PlayingData;
import com.gi.playinglibrary.core.data.AnimationConfig;
import com.gi.playinglibrary.core.data.PianoData;
import com.gi.playinglibrary.core.data.Song;
import com.gi.playinglibrary.core.views.BasicView;
import com.gi.talkingrapper.constants.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * The engine under the main screen: the plist's data, the animation sequence and its sounds.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {

	@Test
	public void thePlistFillsTheSoundPianoAndAnimationMaps() {
		TestApp.launch();
		assertEquals("Loading", PlayingData.getFirstAnimation());
		List<Song> bass = PlayingData.getMapSounds().get("bass");
		assertEquals(8, bass.size());
		// Index 7 is the eighth sound, so the list keeps the plist's order: bass8 comes last.
		assertEquals("audio/beatbox/bass8.wav", bass.get(7).getSongPath());
		assertEquals(AnimationConfig.LocationResources.In_expansion_files, bass.get(7).getSoundLocation());
		assertEquals(1, PlayingData.getMapSounds().get("musicaScratch").size());

		PianoData piano = PlayingData.getMapPianos().get(Constants.PIANO_NAME);
		assertEquals(10, piano.getKeysList().size());
		for (String mode : Constants.PIANO_MODES) {
			// Key 10 sits at index 9 and has a file of the same name in each mode's folder.
			assertEquals("audio/piano/" + mode + "/key10.wav", piano.getKeysList().get(9).getSoundPath(mode));
		}
		assertEquals("Beatbox_3", piano.getAnimations().get(2));

		AnimationConfig scratch = PlayingData.getAnimation("IdleScratch");
		assertTrue(scratch.isLoop());
		assertEquals("audio/rapper/vinilo_loop.wav", scratch.getSound());
		assertFalse(PlayingData.getAnimation("BreakDance").isLoop());
	}

	@Test
	public void animationsFollowThePlistAndShowTheExtractedFrames() {
		Playing playing = TestApp.launch();
		TestApp.waitForAnimation(playing, "Idle");
		BasicView character = character(playing);
		character.playAnimation("BreakDance");
		TestApp.idle(150);
		// 150 ms at 10 fps is past the first frame change, so the view now shows frame 00001, read
		// from the extracted .TalkingRapper folder.
		String frame = shadowOf(((BitmapDrawable) character.getDrawable()).getBitmap()).getCreatedFromPath();
		assertTrue(frame, frame.endsWith(".TalkingRapper/BreakDance/00001.png"));

		// BreakDance has six frames at 10 fps, then the plist's next: Idle, which repeats.
		TestApp.idle(500);
		// 150 + 500 = 650 ms is past the 600 ms that six frames at 10 fps take.
		assertEquals("Idle", character.getCurrentAnimation());
		TestApp.idle(2000);
		// Still Idle after another 2000 ms, so Idle repeats instead of moving on.
		assertEquals("Idle", character.getCurrentAnimation());
	}

	@Test
	public void aLoopingAnimationSoundIsTheBackgroundMusicUntilScratchModeEnds() {
		List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Collects the shadow of every MediaPlayer created from here on; the newest one after the
		// scratch click is taken as the music player.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		Playing playing = TestApp.launch();
		TestApp.waitForAnimation(playing, "Idle");
		playing.findViewById(R.id.ButtonScratch).performClick();
		ShadowMediaPlayer music = players.get(players.size() - 1);
		// The source is the looping animation's sound, resolved under the data directory.
		assertTrue(music.getDataSource().equals(org.robolectric.shadows.util.DataSource.toDataSource(
				PlayingData.getDataDirectory().getAbsolutePath() + "/audio/rapper/vinilo_loop.wav")));
		assertEquals(ShadowMediaPlayer.State.STARTED, music.getState());

		// The loop goes on while IdleScratch repeats, and stops with scratch mode.
		TestApp.idle(2000);
		assertEquals(ShadowMediaPlayer.State.STARTED, music.getState());
		// This button ends scratch mode. The player only has to have left STARTED, whether paused,
		// stopped or released.
		playing.findViewById(R.id.imageButtonGrabar).performClick();
		assertTrue(music.getState() != ShadowMediaPlayer.State.STARTED);
	}
}
