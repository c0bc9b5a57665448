/*
 * Broadcasts an install-referrer intent to the application and expects its referrer extra saved
 * under the tracking key in the receiver's preferences.
 */
package com.gi.talkingrapper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.gi.playinglibrary.ads.PlayingBaseBroadcastReceiverReferrer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReferrerTest {

	@Test
	public void installReferrerIsKeptUnderTheTrackingKey() {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=test"));
		// Broadcasts are delivered through the main looper, so it has to run before reading the
		// preferences.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("utm_source=test", app.getSharedPreferences(PlayingBaseBroadcastReceiverReferrer.PREFERENCES, 0)
				.getString("YOUR_TRACKING_KEY", null));
	}

}
