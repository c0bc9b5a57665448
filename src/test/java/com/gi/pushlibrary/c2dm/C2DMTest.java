/*
 * Robolectric tests that send C2DM broadcasts through the app's receiver, then run the service it
 * started, and check the stored registration id and the notifications. For each intent, deliver
 * sends the broadcast, idles the main looper so the receiver runs, and then calls onHandleIntent
 * directly on the test thread rather than through the IntentService queue.
 */
package com.gi.pushlibrary.c2dm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gi.pushlibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * C2DM broadcasts as the server would send them, through the app's receiver and service.
 */
@RunWith(RobolectricTestRunner.class)
public class C2DMTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void registrationKeepsTheIdAndUnregistrationDropsIt() throws Exception {
		deliver(new Intent(C2DMBroadcastReceiver.REGISTRATION).putExtra("registration_id", "id-42"));
		SharedPreferences prefs = app.getSharedPreferences(C2DMReceiver.PREFERENCES, Context.MODE_PRIVATE);
		assertEquals("id-42", prefs.getString(C2DMReceiver.REGISTRATION_ID, null));

		// Only the presence of the extra counts; the package name is just some value to send.
		deliver(new Intent(C2DMBroadcastReceiver.REGISTRATION).putExtra("unregistered", app.getPackageName()));
		assertNull(prefs.getString(C2DMReceiver.REGISTRATION_ID, null));
	}

	@Test
	public void messageShowsANotificationWithItsTitleAndText() throws Exception {
		deliver(new Intent(C2DMBroadcastReceiver.RECEIVE).putExtra("title", "Rapper").putExtra("text", "New beats"));

		List<Notification> notifications = shadowOf(notificationManager()).getAllNotifications();
		assertEquals(1, notifications.size());
		// The RemoteViews are inflated into real views so that their texts can be read.
		View view = notifications.get(0).contentView.apply(app, new FrameLayout(app));
		assertEquals("Rapper", ((TextView) view.findViewById(R.id.title)).getText().toString());
		assertEquals("New beats", ((TextView) view.findViewById(R.id.text)).getText().toString());
	}

	@Test
	public void messageWithoutTextShowsNothing() throws Exception {
		// A title alone is not enough; without text no notification is posted.
		deliver(new Intent(C2DMBroadcastReceiver.RECEIVE).putExtra("title", "Rapper"));

		assertTrue(shadowOf(notificationManager()).getAllNotifications().isEmpty());
	}

	/**
	 * Sends the broadcast, then runs the service intent that the receiver started through the
	 * service it names.
	 */
	private void deliver(Intent broadcast) throws Exception {
		app.sendBroadcast(broadcast.addCategory(app.getPackageName()));
		// The receiver only runs once the main looper is idled, and it starts the service from
		// there.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		// The class comes from the component the receiver set, so whichever service it found in
		// the manifest is the one built. The cast fails if that service is not a C2DMReceiver.
		Class<? extends Service> serviceClass = Class.forName(started.getComponent().getClassName())
				.asSubclass(Service.class);
		C2DMReceiver service = (C2DMReceiver) Robolectric.buildService(serviceClass, started).create().get();
		// Called directly, the intent is handled at once on the test thread, so the assertions
		// right after deliver see its result.
		service.onHandleIntent(started);
	}

	private NotificationManager notificationManager() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

}
