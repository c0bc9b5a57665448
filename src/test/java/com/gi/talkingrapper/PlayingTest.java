/*
 * Exercises the main Playing screen as a user would, launched through TestApp and left on the Idle
 * animation before each test. Tests press views either with click (performClick on the view) or
 * with tap (a down and up pair through the window, so whichever view lies on top at that point
 * receives it), and send single-pointer events to one view with touch. Results are checked through
 * the character's current animation, the resource each drawable was created from, started intents
 * and the shadow media players that setUp collects in creation order; data and playing match those
 * players against files under PlayingData's data directory.
 */
package com.gi.talkingrapper;

import static com.gi.talkingrapper.TestApp.character;
import static com.gi.talkingrapper.TestApp.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.gi.playinglibrary.PlayingActivity;
import com.gi.playinglibrary.SettingsActivity;
import com.gi.playinglibrary.core.cacheo.PlayingData;
import com.gi.playinglibrary.core.constants.PlayingConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen as a user drives it, reached from the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayingTest {

	/**
	 * Never cleared, so it holds every player since launch; tests either take its tail or search
	 * all of it.
	 */
	private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
	private Playing playing;

	@Before
	public void setUp() {
		// Registered before launch so the players Playing creates while loading are collected too.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		playing = TestApp.launch();
		TestApp.waitForAnimation(playing, "Idle");
	}

	@Test
	public void loadingEndsInRecordModeWithTheTopButtons() {
		assertEquals(View.VISIBLE, playing.findViewById(R.id.linearLayoutMenuHorizontalArriba).getVisibility());
		assertTrue(playing.getBaile().isShown());
		// Record mode at start shows the record button with its lit micro background.
		assertEquals(R.drawable.top_micro_on, resId(playing.findViewById(R.id.imageButtonGrabar).getBackground()));
	}

	@Test
	public void modeButtonsSwitchPanelsWithTheCurtainUnlessTheCharacterDances() {
		// The curtain and the scratch panel show at once; the panel being left, and the dance
		// button, disappear only after the transition, checked after one second of idling.
		click(R.id.ButtonScratch);
		assertEquals(View.VISIBLE, playing.findViewById(R.id.imageAnimationCortinillaAmarilla).getVisibility());
		assertEquals(View.VISIBLE, playing.getScratch().getVisibility());
		assertEquals("IdleScratch", character(playing).getCurrentAnimation());
		assertEquals(R.drawable.top_plato_on, resId(playing.findViewById(R.id.ButtonScratch).getBackground()));
		// The record button goes back to its unlit background while scratch is on.
		assertEquals(R.drawable.top_micro, resId(playing.findViewById(R.id.imageButtonGrabar).getBackground()));
		idle(1000);
		assertEquals(View.GONE, playing.findViewById(R.id.imageAnimationCortinillaAmarilla).getVisibility());
		assertEquals(View.GONE, playing.getBaile().getVisibility());

		click(R.id.ButtonBeatBox);
		// Beatbox enters through the Beatbox_in animation while its layout and menu appear.
		assertEquals("Beatbox_in", character(playing).getCurrentAnimation());
		assertEquals(View.VISIBLE, playing.findViewById(R.id.layoutBeatBox).getVisibility());
		assertEquals(View.VISIBLE, playing.getMenuBeatBox().getVisibility());
		idle(1000);
		assertEquals(View.GONE, playing.getScratch().getVisibility());

		click(R.id.imageButtonGrabar);
		assertEquals("Idle", character(playing).getCurrentAnimation());
		idle(1000);
		assertEquals(View.GONE, playing.findViewById(R.id.layoutBeatBox).getVisibility());
		assertTrue(playing.getBaile().isShown());

		// While BreakDance plays the mode buttons are ignored: the animation stays and the scratch
		// panel stays hidden.
		click(R.id.btBaile);
		assertEquals("BreakDance", character(playing).getCurrentAnimation());
		click(R.id.ButtonScratch);
		click(R.id.ButtonBeatBox);
		assertEquals("BreakDance", character(playing).getCurrentAnimation());
		assertEquals(View.GONE, playing.getScratch().getVisibility());
		// Lets the dance run back to Idle before the test ends.
		TestApp.waitForAnimation(playing, "Idle");
	}

	@Test
	public void scratchPlaysPausesAndResumesTheFirstSongWithTheTurntableSpinning() {
		click(R.id.ButtonScratch);
		// The first play loads musica1, spins the turntable and switches the button to the pause
		// icon.
		click(R.id.IVplay_dj);
		ShadowMediaPlayer music = shadowOf(playing.getMesaScratching().getScratchMusic());
		assertEquals(data("audio/scratch/musica1.wav"), music.getDataSource());
		assertTrue(playing.getMesaScratching().getScratchMusic().isPlaying());
		assertEquals("Rhythm", character(playing).getCurrentAnimation());
		assertNotNull(playing.getPlato().getAnimation());
		assertEquals(R.drawable.dj_pause, resId(playing.getPlayDJ().getDrawable()));

		// Pausing stops the music, removes the turntable's animation and restores the play icon.
		click(R.id.IVplay_dj);
		assertFalse(playing.getMesaScratching().getScratchMusic().isPlaying());
		assertEquals("IdleScratch", character(playing).getCurrentAnimation());
		assertEquals(null, playing.getPlato().getAnimation());
		assertEquals(R.drawable.dj_play, resId(playing.getPlayDJ().getDrawable()));

		click(R.id.IVplay_dj);
		assertTrue(playing.getMesaScratching().getScratchMusic().isPlaying());
		assertEquals("Rhythm", character(playing).getCurrentAnimation());
		assertNotNull(playing.getPlato().getAnimation());

		// Leaving scratch mode stops the song; the first play on coming back plays it again.
		click(R.id.imageButtonGrabar);
		idle(1000);
		assertFalse(playing.getMesaScratching().getScratchMusic().isPlaying());
		click(R.id.ButtonScratch);
		idle(1000);
		click(R.id.IVplay_dj);
		assertTrue(playing.getMesaScratching().getScratchMusic().isPlaying());
		assertEquals(data("audio/scratch/musica1.wav"), music.getDataSource());
		assertNotNull(playing.getPlato().getAnimation());
	}

	@Test
	public void aSongPickedThroughTheChooserPlays() {
		click(R.id.ButtonScratch);
		click(R.id.IVmusica);
		Intent chooser = shadowOf(playing).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("audio/*", pick.getType());

		Uri song = Uri.parse("content://media/external/audio/media/7");
		// Delivers RESULT_OK with the song's content URI to Playing, which is expected to play it
		// as the scratch music.
		shadowOf(playing).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(song));
		assertTrue(playing.getMesaScratching().getScratchMusic().isPlaying());
		assertEquals(DataSource.toDataSource(playing, song), shadowOf(playing.getMesaScratching().getScratchMusic()).getDataSource());
	}

	@Test
	public void draggingTheTurntablePlaysAScratchSample() {
		click(R.id.ButtonScratch);
		click(R.id.IVplay_dj);
		View plato = playing.getPlato();
		// Drags the turntable from x 50 to 80 at y 20 while the song plays.
		touch(plato, MotionEvent.ACTION_DOWN, 50);
		touch(plato, MotionEvent.ACTION_MOVE, 80);
		List<DataSource> samples = new ArrayList<DataSource>();
		for (int key = 1; key <= 10; key++) {
			samples.add(data("audio/piano/ModeScratch/key" + key + ".wav"));
		}
		boolean scratched = false;
		// Which sample plays depends on the drag, so any of the ten scratch keys counts.
		for (DataSource sample : samples) {
			scratched |= playing(sample);
		}
		assertTrue(scratched);
		// The song is paused while the turntable is held and resumes on release.
		assertFalse(playing.getMesaScratching().getScratchMusic().isPlaying());

		touch(plato, MotionEvent.ACTION_UP, 80);
		assertTrue(playing.getMesaScratching().getScratchMusic().isPlaying());
	}

	@Test
	public void beatboxTracksSongNumbersScreenAndKeys() {
		click(R.id.ButtonBeatBox);
		// Entering beatbox creates three looping tracks, the last three players, all started
		// muted.
		List<ShadowMediaPlayer> tracks = new ArrayList<ShadowMediaPlayer>(players.subList(players.size() - 3, players.size()));
		for (ShadowMediaPlayer track : tracks) {
			assertEquals(ShadowMediaPlayer.State.STARTED, track.getState());
			assertEquals(0f, track.getLeftVolume(), 0f);
		}
		click(R.id.guitarra);
		// Tapping the guitar unmutes track 0 and shows its song number.
		assertEquals(1f, tracks.get(0).getLeftVolume(), 0f);
		TextView number = (TextView) playing.findViewById(R.id.textViewNumCancionGuitarra);
		assertEquals("1", number.getText().toString());
		// The number steps from 1 to 2 and track 0 switches to bass2.wav; tapping the guitar again
		// mutes it and hides the number.
		number.performClick();
		assertEquals("2", number.getText().toString());
		assertEquals(data("audio/beatbox/bass2.wav"), tracks.get(0).getDataSource());
		click(R.id.guitarra);
		assertEquals(0f, tracks.get(0).getLeftVolume(), 0f);
		assertEquals(View.GONE, number.getVisibility());

		// After the beatbox screen is opened, key 4 plays its hip-hop sample with Beatbox_1 and
		// key 5 switches to Beatbox_2.
		click(R.id.PantallaBeatBox);
		touch(playing.findViewById(R.id.ibtTecla4), MotionEvent.ACTION_DOWN, 10);
		assertTrue(playing(data("audio/piano/ModeHiphop/key4.wav")));
		assertEquals("Beatbox_1", character(playing).getCurrentAnimation());
		touch(playing.findViewById(R.id.ibtTecla5), MotionEvent.ACTION_DOWN, 10);
		assertEquals("Beatbox_2", character(playing).getCurrentAnimation());
	}

	@Test
	public void eachModesControlsTakeATapAtTheirCentre() {
		click(R.id.ButtonBeatBox);
		// Waits out the panel transition so that no outgoing view lies over the controls when
		// tapped.
		idle(1000);
		tap(R.id.guitarra);
		tap(R.id.bombo);
		tap(R.id.teclado);
		TextView synthSong = (TextView) playing.findViewById(R.id.TextViewNumCancionTeclado);
		assertEquals("1", synthSong.getText().toString());
		tap(R.id.TextViewNumCancionTeclado);
		assertEquals("2", synthSong.getText().toString());

		click(R.id.ButtonScratch);
		idle(1000);
		tap(R.id.IBGraffiti);
		// The graffiti button must also take a tap from scratch mode.
		assertEquals(GraffitiActivity.class.getName(), shadowOf(playing).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void graffitiInfoAndTellAFriendOpenTheirScreens() {
		click(R.id.IBGraffiti);
		assertEquals(GraffitiActivity.class.getName(), shadowOf(playing).getNextStartedActivity().getComponent().getClassName());
		click(R.id.imageViewInfo);
		assertEquals(InfoActivity.class.getName(), shadowOf(playing).getNextStartedActivity().getComponent().getClassName());
		click(R.id.imageViewTellAFriend);
		// Tell-a-friend starts a chooser whose wrapped SEND intent carries text ending with the
		// app's store address.
		Intent share = shadowOf(playing).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=com.gi.talkingrapper"));
	}

	@Test
	public void settingsKeepTheSensitivityOnOkOnly() {
		shadowOf(playing).clickMenuItem(R.id.settings);
		Intent open = shadowOf(playing).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), open.getComponent().getClassName());

		// Builds the settings screen from the very intent the menu started.
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
		((RadioGroup) settings.findViewById(R.id.radioGroupMicSensibility)).check(R.id.radioSensibilityVeryHigh);
		settings.findViewById(R.id.btOK).performClick();
		assertTrue(settings.isFinishing());
		// OK stores the very-high choice as 0.
		assertEquals(0, sensitivity());

		// Reopening shows the stored choice; Cancel after picking low must leave the stored value
		// at 0.
		settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
		RadioGroup group = (RadioGroup) settings.findViewById(R.id.radioGroupMicSensibility);
		assertEquals(R.id.radioSensibilityVeryHigh, group.getCheckedRadioButtonId());
		group.check(R.id.radioSensibilityLow);
		settings.findViewById(R.id.btCancel).performClick();
		assertTrue(settings.isFinishing());
		assertEquals(0, sensitivity());
	}

	@Test
	public void purchaseButtonOpensThePremiumDialogAndItsStorePage() {
		click(R.id.imageButtonCompra);
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		ImageView premium = (ImageView) dialog.findViewById(R.id.imageViewTalkingBilling);
		assertEquals(R.drawable.billing_img_rapper, resId(premium.getDrawable()));

		dialog.findViewById(R.id.imageButtonRedirectStore).performClick();
		Intent store = shadowOf(playing).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The store button opens the premium page, closes the dialog and leaves the app locked.
		assertEquals("https://play.google.com/store/apps/details?id=com.gi.talkingrapperpremium", store.getDataString());
		assertFalse(dialog.isShowing());
		assertFalse(PlayingActivity.desbloqueada);
	}

	@Test
	public void backKeyLeavesAndReturningFromBeatboxComesBackInRecordMode() {
		click(R.id.ButtonBeatBox);
		idle(1000);
		// Pausing and resuming while in beatbox is expected to bring back record mode, its button
		// lit.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(playing);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(playing);
		assertEquals(R.drawable.top_micro_on, resId(playing.findViewById(R.id.imageButtonGrabar).getBackground()));
		idle(1000);
		assertEquals(View.GONE, playing.findViewById(R.id.layoutBeatBox).getVisibility());
		assertTrue(playing.getBaile().isShown());
		assertEquals("Idle", character(playing).getCurrentAnimation());

		// Back then finishes Playing.
		playing.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(playing.isFinishing());
	}

	private void click(int id) {
		assertTrue(playing.findViewById(id).performClick());
	}

	/**
	 * A finger's tap at the view's centre, through the window: the view on top there takes it.
	 */
	private void tap(int id) {
		View view = playing.findViewById(id);
		int[] location = new int[2];
		view.getLocationInWindow(location);
		float x = location[0] + view.getWidth() / 2f;
		float y = location[1] + view.getHeight() / 2f;
		View window = playing.getWindow().getDecorView();
		long now = SystemClock.uptimeMillis();
		window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// The up comes 50 ms after the down; View posts its click on up, so idle(100) runs it
		// before the caller asserts.
		window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle(100);
	}

	private void touch(View view, int action, float x) {
		long now = SystemClock.uptimeMillis();
		// y is fixed at 20 and only x varies; down time equals event time.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 20, 0));
	}

	private static DataSource data(String path) {
		// Matches the data source a player gets when given the file's absolute path.
		return DataSource.toDataSource(new File(PlayingData.getDataDirectory(), path).getAbsolutePath());
	}

	private boolean playing(DataSource source) {
		// True when any collected player has this source and is currently started.
		for (ShadowMediaPlayer player : players) {
			if (source.equals(player.getDataSource()) && player.getState() == ShadowMediaPlayer.State.STARTED) {
				return true;
			}
		}
		return false;
	}

	private int sensitivity() {
		// -1 when no sensitivity has been stored yet; mode 0 is MODE_PRIVATE.
		return playing.getSharedPreferences(PlayingConstants.PREFERENCES_NAME, 0).getInt(PlayingConstants.PREF_MIC_SENSITIVITY, -1);
	}

	private static int resId(Drawable drawable) {
		// The shadow records the resource id a drawable was created from.
		return shadowOf(drawable).getCreatedFromResId();
	}
}
