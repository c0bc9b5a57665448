/*
 * Receives download finished broadcasts, logs the publication id and passes it to the owning
 * DownloadManager's finished callback.
 */
package com.gi.downloadtest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gi.androidutilities.util.log.AppLogger;

public class DownloadFinishedReceiver extends BroadcastReceiver {

	final DownloadManager manager;

	public DownloadFinishedReceiver(DownloadManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Bundle.getLong yields 0 when the extra is absent, so a broadcast without publicationId
		// reports id 0.
		Long publicationId = intent.getExtras().getLong("publicationId");
		AppLogger.log("DownloadTestActivity", "DownloadManager", "Descarga completada de " + publicationId);

		manager.reloadDownloads();
		
		manager.onDownloadFinished(publicationId);
	}
}
