package com.gi.downloadtest;

import android.os.AsyncTask;

import com.gi.downloadtest.download.Download;

/**
 * Follows a download's progress onto the manager's bars until the download is no longer running.
 */
public class DownloadTask extends AsyncTask<Download, Integer, Void> {

	/** Time between two looks at the download, in milliseconds. */
	private static final long REFRESH_INTERVAL = 250;

	private final DownloadManager manager;

	private Download download;

	public DownloadTask(DownloadManager manager) {
		this.manager = manager;
	}

	@Override
	protected Void doInBackground(Download... params) {
		download = params[0];
		while (download != null && !isCancelled() && download.getState() == Download.DOWNLOADING) {
			publishProgress(download.getProgress());
			try {
				Thread.sleep(REFRESH_INTERVAL);
			} catch (InterruptedException e) {
				break;
			}
		}
		return null;
	}

	/**
	 * Skipped once the download has ended, so a late update cannot show a bar that the finished or
	 * error broadcast has hidden.
	 */
	@Override
	protected void onProgressUpdate(Integer... values) {
		if (download.getState() != Download.DOWNLOADING)
			return;
		if (manager.progressBar != null)
			manager.progressBar.setProgress(values[0]);
		manager.refreshProgress();
	}
}
