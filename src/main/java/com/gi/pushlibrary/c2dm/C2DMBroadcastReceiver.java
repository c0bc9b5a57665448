package com.gi.pushlibrary.c2dm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

/**
 * Hands C2DM registration and message broadcasts to the app's C2DMReceiver service: the same
 * intent, addressed to the service that the app's manifest declares.
 */
public class C2DMBroadcastReceiver extends BroadcastReceiver {

	public static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	public static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (REGISTRATION.equals(action) || RECEIVE.equals(action)) {
			String service = findReceiverService(context);
			if (service != null) {
				Intent serviceIntent = new Intent(intent);
				serviceIntent.setClassName(context.getPackageName(), service);
				context.startService(serviceIntent);
			}
		}
	}

	/**
	 * The class name of the first service in the app's manifest that is a C2DMReceiver, or null.
	 */
	private String findReceiverService(Context context) {
		try {
			ServiceInfo[] services = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_SERVICES).services;
			if (services != null) {
				for (ServiceInfo info : services) {
					try {
						if (C2DMReceiver.class.isAssignableFrom(
								Class.forName(info.name, false, context.getClassLoader())))
							return info.name;
					} catch (ClassNotFoundException e) {
						// Not one of this app's classes: skip it.
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

}
