/*
 * Concrete download manager that drives an on-screen progress bar: it binds the bar to the
 * download with id 24 on resume and when a new download is announced, and hides it when a known
 * download finishes or fails.
 */
package com.gi.downloadtest;

import android.os.Bundle;
import android.view.View;

import com.gi.downloadtest.download.Download;
import com.gi.downloadtest.download.DownloadProgessBar;

public class DownloadManagerImpl extends DownloadManager {

	private DownloadProgessBar screenProgressBar;

	@Override
	protected void onDownloadFinished(Long publicationId) {
		Download download = (Download) this.getDownloadsById().get(publicationId);
		if (download != null) {
			// The finished download keeps a reference to the screen bar while the bar itself is
			// hidden.
			download.setProgressBar(screenProgressBar);
			screenProgressBar.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onDownloadError(Long publicationId) {
		Download download = (Download) this.getDownloadsById().get(publicationId);
		if (download != null) {
			screenProgressBar.setVisibility(View.GONE);
			download.setProgressBar(null);
		}

	}

	@Override
	protected void refreshProgress() {
		// The lookup uses downloadsById, which the new-download receiver does not rebuild, so the
		// id must already be in the map from an earlier reload.
		Download download = (Download) this.getDownloadsById().get(24L);
		if (download != null) {
			download.setProgressBar(screenProgressBar);

			screenProgressBar.setDownloader(download);
			screenProgressBar.setVisibility(View.VISIBLE);

		}

	}

	@Override
	protected int getErrorMessageRes() {
		return 0;
	}

	@Override
	protected int getErrorTitleRes() {
		return 0;
	}

	@Override
	protected int getProgressMessageRes() {
		return 0;
	}

	@Override
	protected int getProgressTitleRes() {
		return 0;
	}

	@Override
	protected int getConfirmMessageRes() {
		return 0;
	}

	@Override
	protected int getConfirmTitleRes() {
		return 0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_manager);

		screenProgressBar = (DownloadProgessBar) findViewById(R.id.progress_bar);
		screenProgressBar.setVisibility(View.GONE);

	}

	@Override
	public void onResume() {
		super.onResume();
		// super.onResume has already reloaded the map when the service was bound, so this lookup
		// sees the current downloads.
		Download download = (Download) this.getDownloadsById().get(24L);
		if (download != null) {
			download.setProgressBar(screenProgressBar);

			screenProgressBar.setVisibility(View.VISIBLE);
		}
	}
}
