package com.gi.downloadtest.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gi.androidutilities.network.ConnectivityUtils;
import com.gi.androidutilities.util.log.AppLogger;
import com.gi.downloadtest.download.Download;

/**
 * Receives connectivity changes and pauses the current download when the
 * connection is lost.
 * 
 */
public class NetworkStateReceiver extends BroadcastReceiver {

	final DownloadService service;

	/**
	 * Instantiates a new network state receiver.
	 */
	public NetworkStateReceiver(DownloadService downloadService) {
		service = downloadService;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.content.BroadcastReceiver#onReceive(android.content.Context,
	 * android.content.Intent)
	 */
	@Override
	public void onReceive(Context aContext, Intent intent) {
		// Updates the flag that the next onHandleIntent reads to choose start or resume versus
		// pause. This only pauses on loss; regaining the connection resumes nothing here.
		service.networkConnected = ConnectivityUtils.isConnected(aContext);
		// Read once: the worker thread clears the field when it finishes a download.
		Download current = service.currentDownload;
		if (!service.networkConnected && current != null) {
			current.pause();
		}
		AppLogger.debug("DownloadTestActivity", NetworkStateReceiver.class.getSimpleName(),
				"action: " + intent.getAction() + " hay conexion -> " + service.networkConnected);
	}
}
