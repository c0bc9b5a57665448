package com.gi.downloadtest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NewDownloadAddedReceiver extends BroadcastReceiver {

	final DownloadManager manager;

	public NewDownloadAddedReceiver(DownloadManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
		// Until the service connection has delivered the service there is nothing to read; the
		// connection then reloads the downloads and follows the current one itself.
		if (!manager.bound)
			return;

		// Actualizar lista de descargas
		manager.downloads.clear();
		// Unlike reloadDownloads, this leaves downloadsById unchanged.
		manager.downloads.addAll(manager.downloadService.getDownloads().values());
		
		manager.refreshProgress();

		// Descarga en transcurso, asociar la barra con el proceso de
		// descarga 
		if (manager.downloadTask != null)
			manager.downloadTask.cancel(true);
		manager.downloadTask = new DownloadTask(manager);
		manager.downloadTask.execute(manager.downloadService.getCurrentDownload());

	}
}
