package com.gi.downloadtest.service;

import android.os.Binder;

/**
 * Binder handed to the screens that bind to the download service; it gives them the service.
 */
public class DownloadBinder extends Binder {

	private final DownloadService service;

	public DownloadBinder(DownloadService service) {
		this.service = service;
	}

	public DownloadService getService() {
		return service;
	}
}
