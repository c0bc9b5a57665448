package com.gi.pushlibrary.registration;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Asks the C2DM service of Google Services Framework for a registration id; the answer comes
 * back as a REGISTRATION broadcast.
 */
public class PushRegistration {

	public static final String REGISTER = "com.google.android.c2dm.intent.REGISTER";
	public static final String GSF_PACKAGE = "com.google.android.gsf";

	private Context context;

	public PushRegistration(Context context) {
		this.context = context;
	}

	/**
	 * Sends the REGISTER request, with this app as the sender.
	 */
	public void register() {
		Intent intent = new Intent(REGISTER);
		intent.setPackage(GSF_PACKAGE);
		intent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
		intent.putExtra("sender", context.getPackageName());
		context.startService(intent);
	}

}
