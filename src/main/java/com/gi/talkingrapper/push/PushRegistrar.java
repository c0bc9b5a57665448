/*
 * Creates a PushRegistration for the given context; nothing is sent until register is called on
 * it.
 */
package com.gi.talkingrapper.push;

import android.content.Context;

import com.gi.pushlibrary.registration.PushRegistration;

/**
 * Builds the app's push registration.
 */
public class PushRegistrar {

	public PushRegistration create(Context context) {
		return new PushRegistration(context);
	}

}
