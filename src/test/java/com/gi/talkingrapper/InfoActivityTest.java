/*
 * Builds the info screen and expects tapping its back image to finish it.
 */
package com.gi.talkingrapper;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

	@Test
	public void backImageClosesInfo() {
		InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
		// isFinishing turns true once finish() is called.
		info.findViewById(R.id.imageViewInfo_back).performClick();
		assertTrue(info.isFinishing());
	}

}
