/*
 * Receives download error broadcasts, logs the publication id and passes it to the owning
 * DownloadManager's error callback.
 */
package com.gi.downloadtest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gi.androidutilities.util.log.AppLogger;

public class DownloadErrorReceiver extends BroadcastReceiver {

	final DownloadManager manager;

	public DownloadErrorReceiver(DownloadManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Long publicationId = intent.getExtras().getLong("publicationId");
		AppLogger.log("DownloadTestActivity", "DownloadManager", "Descarga erronea de " + publicationId);

		// Reloading first means onDownloadError looks the id up in a freshly rebuilt
		// downloadsById.
		manager.reloadDownloads();

		manager.onDownloadError(publicationId);
	}
}
