package com.gi.talkingrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The main screen as a user drives it, reached from the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayingTest {

	@Test
	public void loadingEndsInRecordModeWithTheTopButtons() {
		Playing playing = TestApp.launch();
		assertEquals(View.GONE, playing.findViewById(R.id.linearLayoutMenuHorizontalArriba).getVisibility());

		TestApp.waitForAnimation(playing, "Idle");
		assertEquals(View.VISIBLE, playing.findViewById(R.id.linearLayoutMenuHorizontalArriba).getVisibility());
		assertTrue(playing.getBaile().isShown());
	}
}
