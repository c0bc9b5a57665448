/*
 * Telephony listener that pauses the service's current download when mobile data reports
 * disconnected. Reconnection and other data states change nothing.
 */
package com.gi.downloadtest.service;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.gi.downloadtest.download.Download;

/**
 * Pauses the service's current download when the mobile data connection drops.
 */
public class PhoneStateWatcher extends PhoneStateListener {

	private final DownloadService service;

	public PhoneStateWatcher(DownloadService service) {
		this.service = service;
	}

	@Override
	public void onDataConnectionStateChanged(int state) {
		// Null when no download is current. Download.pause only acts on a running download, so a
		// paused one stays as it is.
		Download download = service.getCurrentDownload();
		if (state == TelephonyManager.DATA_DISCONNECTED && download != null) {
			download.pause();
		}
	}
}
