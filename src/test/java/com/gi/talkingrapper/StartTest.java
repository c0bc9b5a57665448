/*
 * Covers both start screens. Splash extracts the bundled data into the .TalkingRapper directory
 * unless it is already there, loads the plist and starts Playing; Main shows its own splash and a
 * progress bar and starts Playing with ads after PlayingConfig.SPLASH_DELAY. Both also start a
 * service with the REGISTER action.
 */
package com.gi.talkingrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.gi.playinglibrary.config.values.PlayingConfig;
import com.gi.playinglibrary.core.cacheo.PlayingData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The launcher splash and Main's older one.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashExtractsTheDataLoadsThePlistAndOpensPlaying() {
		File data = PlayingData.getDataDirectory(".TalkingRapper");
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		assertEquals(R.drawable.splash, shadowOf(((ImageView) splash.findViewById(R.id.imageViewSplash)).getDrawable()).getCreatedFromResId());

		// Checked once Playing has been started, by which time extraction and loading are done.
		Intent next = TestApp.waitForNextActivity(splash);
		assertEquals(Playing.class.getName(), next.getComponent().getClassName());
		assertTrue(new File(data, "Idle/00003.png").isFile());
		assertTrue(new File(data, "audio/grafiti/spray_loop.wav").length() > 0);
		assertEquals(data, PlayingData.getDataDirectory());
		assertEquals("com.google.android.c2dm.intent.REGISTER", shadowOf(splash).getNextStartedService().getAction());
	}

	@Test
	public void aSecondLaunchDoesNotExtractAgain() throws Exception {
		File data = PlayingData.getDataDirectory(".TalkingRapper");
		// An existing Idle folder marks data as already extracted, so no frame or audio folder may
		// appear.
		assertTrue(new File(data, "Idle").mkdirs());
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		TestApp.waitForNextActivity(splash);
		assertFalse(new File(data, "Idle/00000.png").exists());
		assertFalse(new File(data, "audio").exists());
	}

	@Test
	public void mainShowsItsSplashThenOpensPlayingWithAds() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		assertEquals(R.drawable.splash, shadowOf(((ImageView) main.findViewById(R.id.imageViewSplash)).getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, main.findViewById(R.id.progressBar1).getVisibility());
		assertEquals("com.google.android.c2dm.intent.REGISTER", shadowOf(main).getNextStartedService().getAction());

		// 100 ms before the delay Main is still open; the last 100 ms start Playing with
		// Ads_enabled true and finish Main.
		TestApp.idle(PlayingConfig.SPLASH_DELAY - 100);
		assertFalse(main.isFinishing());
		TestApp.idle(100);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(Playing.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("Ads_enabled", false));
		assertTrue(main.isFinishing());
	}
}
