package com.gi.downloadtest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DownloadManager$NewDownloadAddedReceiver extends BroadcastReceiver {

	final DownloadManager manager;

	public DownloadManager$NewDownloadAddedReceiver(DownloadManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
		// Actualizar lista de descargas
		manager.downloads.clear();
		// Needs a connected service with a non-null map. Unlike reloadDownloads, this leaves
		// downloadsById unchanged.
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
