package com.gi.playinglibrary.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Keeps the store's install referrer in SharedPreferences under the app's tracking key.
 */
public abstract class PlayingBaseBroadcastReceiverReferrer extends BroadcastReceiver {

	public static final String INSTALL_REFERRER = "com.android.vending.INSTALL_REFERRER";
	/** SharedPreferences file of the referrer. */
	public static final String PREFERENCES = "referrer";

	protected abstract String getTrackingKey();

	@Override
	public void onReceive(Context context, Intent intent) {
		if (INSTALL_REFERRER.equals(intent.getAction())) {
			context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
					.putString(getTrackingKey(), intent.getStringExtra("referrer")).commit();
		}
	}

}
