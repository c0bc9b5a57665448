package com.gi.downloadtest;

import android.content.DialogInterface;

import com.gi.downloadtest.exceptions.InsufficientSpaceException;
import com.gi.downloadtest.exceptions.MissingUrlException;
import com.gi.downloadtest.exceptions.ServiceStartException;

/**
 * Confirms the download dialog: starts the download that the manager describes, or shows the error
 * dialog when it cannot start.
 */
public class ConfirmDialogListener implements DialogInterface.OnClickListener {

	private final DownloadManager manager;

	public ConfirmDialogListener(DownloadManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			DownloadManager.startDownload(manager, manager.publicationId, manager.version, manager.downloadUrl,
					manager.downloadName, manager.destinationFolder);
		} catch (InsufficientSpaceException | MissingUrlException | ServiceStartException e) {
			manager.showDialog(DownloadManager.DOWNLOAD_ERROR_DIALOG_ID);
		}
	}
}
