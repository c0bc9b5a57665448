/*
 * Button listener for the manager's error dialog. Any button press only dismisses dialog
 * DOWNLOAD_ERROR_DIALOG_ID through the manager.
 */
package com.gi.downloadtest;

import android.content.DialogInterface;

/**
 * Closes the manager's error dialog.
 */
public class ErrorDialogListener implements DialogInterface.OnClickListener {

	private final DownloadManager manager;

	public ErrorDialogListener(DownloadManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		manager.dismissDialog(DownloadManager.DOWNLOAD_ERROR_DIALOG_ID);
	}
}
