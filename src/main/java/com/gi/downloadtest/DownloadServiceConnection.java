package com.gi.downloadtest;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.gi.downloadtest.service.DownloadBinder;

/**
 * Connects a DownloadManager to the DownloadService it binds to.
 */
public class DownloadServiceConnection implements ServiceConnection {

	private final DownloadManager manager;

	public DownloadServiceConnection(DownloadManager manager) {
		this.manager = manager;
	}

	/**
	 * Gives the manager the service, reloads its downloads and, when one is running, follows it on
	 * the manager's bars as onResume does once bound.
	 */
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		manager.downloadBinder = (DownloadBinder) service;
		manager.downloadService = manager.downloadBinder.getService();
		manager.bound = true;
		manager.reloadDownloads();

		if (manager.hasActiveDownload()) {
			if (manager.downloadTask != null)
				manager.downloadTask.cancel(true);
			manager.downloadTask = new DownloadTask(manager);
			manager.downloadTask.execute(manager.downloadService.getCurrentDownload());
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		manager.bound = false;
	}
}
