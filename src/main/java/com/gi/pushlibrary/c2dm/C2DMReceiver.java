/*
 * Runs the intents that C2DMBroadcastReceiver forwards on the IntentService worker thread.
 * REGISTRATION intents change the registration id kept in the c2dm preferences file, and RECEIVE
 * intents that carry a text become a notification. The preferences file is the only state, and
 * other code can read it through PREFERENCES and REGISTRATION_ID.
 */
package com.gi.pushlibrary.c2dm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import com.gi.pushlibrary.R;

/**
 * Handles what C2DMBroadcastReceiver hands over: a registration keeps (or, on unregistration,
 * drops) the registration id; a message with a text shows a notification with its title and text.
 */
public class C2DMReceiver extends IntentService {

	private static final String TAG = C2DMReceiver.class.getSimpleName();

	/** SharedPreferences file of the registration id. */
	public static final String PREFERENCES = "c2dm";
	/**
	 * The same name serves as the extra read from a registration intent and as the preference key
	 * the id is stored under.
	 */
	public static final String REGISTRATION_ID = "registration_id";

	/**
	 * Only the presence of the unregistered extra matters, whatever its value.
	 */
	public static final String EXTRA_UNREGISTERED = "unregistered";
	public static final String EXTRA_ERROR = "error";
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_TEXT = "text";

	/**
	 * With one fixed notification id, each new message replaces the notification of the previous
	 * one instead of adding another.
	 */
	private static final String CHANNEL_ID = "push";
	private static final int NOTIFICATION_ID = 1;

	public C2DMReceiver() {
		super("C2DMReceiver");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String action = intent.getAction();
		if (C2DMBroadcastReceiver.REGISTRATION.equals(action)) {
			handleRegistration(intent);
		} else if (C2DMBroadcastReceiver.RECEIVE.equals(action)) {
			handleMessage(intent);
		}
	}

	/**
	 * The order of checks matters: an intent carrying both unregistered and an id drops the stored
	 * id. An intent with neither counts as a failure, is only logged, and leaves any stored id as
	 * it was.
	 */
	private void handleRegistration(Intent intent) {
		String registrationId = intent.getStringExtra(REGISTRATION_ID);
		if (intent.getStringExtra(EXTRA_UNREGISTERED) != null) {
			// commit writes before returning, so the change is on disk by the time onHandleIntent
			// ends.
			getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().remove(REGISTRATION_ID).commit();
		} else if (registrationId != null) {
			getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
					.putString(REGISTRATION_ID, registrationId).commit();
		} else {
			Log.w(TAG, "Registration failed: " + intent.getStringExtra(EXTRA_ERROR));
		}
	}

	/**
	 * A message without text shows nothing.
	 */
	private void handleMessage(Intent intent) {
		String title = intent.getStringExtra(EXTRA_TITLE);
		String text = intent.getStringExtra(EXTRA_TEXT);
		// The title may be null and still shows, but a missing text stops here.
		if (text == null) {
			Log.w(TAG, "Message without text");
			return;
		}

		RemoteViews views = new RemoteViews(getPackageName(), R.layout.custom_notification);
		views.setTextViewText(R.id.title, title);
		views.setTextViewText(R.id.text, text);

		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// From Android O on, a notification needs a channel. Creating a channel that already
		// exists does not add a second one, so this can run for every message.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					getApplicationInfo().loadLabel(getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(this, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(this);
		}
		// The small icon is the app's own icon, and auto-cancel removes the notification when it
		// is tapped.
		builder.setSmallIcon(getApplicationInfo().icon).setContent(views).setAutoCancel(true);
		manager.notify(NOTIFICATION_ID, builder.build());
	}

}
