package com.gi.downloadtest;

import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.gi.downloadtest.exceptions.InsufficientSpaceException;
import com.gi.downloadtest.exceptions.MissingUrlException;
import com.gi.downloadtest.exceptions.ServiceStartException;

/**
 * Starts download 24 of the file at download_url into the sdcard, named as the URL's last path
 * segment, and tells the user with a Toast when it cannot start.
 */
public class RunDownloadClickListener implements View.OnClickListener {

	static final long DOWNLOAD_ID = 24L;

	static final String DOWNLOAD_VERSION = "1";

	private final DownloadTestActivity activity;

	public RunDownloadClickListener(DownloadTestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String url = activity.getString(R.string.download_url);
		try {
			DownloadManager.startDownload(activity, DOWNLOAD_ID, DOWNLOAD_VERSION, url, Uri.parse(url).getLastPathSegment(),
					DownloadTestActivity.sdcardPath);
		} catch (InsufficientSpaceException e) {
			Toast.makeText(activity, R.string.insufficient_space, Toast.LENGTH_LONG).show();
		} catch (MissingUrlException e) {
			Toast.makeText(activity, R.string.missing_url, Toast.LENGTH_LONG).show();
		} catch (ServiceStartException e) {
			Toast.makeText(activity, R.string.service_not_started, Toast.LENGTH_LONG).show();
		}
	}
}
