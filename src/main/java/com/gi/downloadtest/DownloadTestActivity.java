/*
 * Test screen whose buttons start a download, open the download manager and show a progress
 * dialog. Dialog id 0 is a horizontal progress dialog; each time it is shown, its progress resets
 * to zero and a new LoadingThread starts with a fresh LoadingCallback.
 */
package com.gi.downloadtest;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import java.io.File;

public class DownloadTestActivity extends Activity {

	public static final String sdcardPath = "" + File.separator + "sdcard";

	LoadingThread loadingThread;
	ProgressDialog progressDialog;
	Context context;
	Button progressDialogButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_test);

		context = this;

		((Button) findViewById(R.id.run_download)).setOnClickListener(new RunDownloadClickListener(this));
		((Button) findViewById(R.id.goto_download_manager)).setOnClickListener(new GotoDownloadManagerClickListener(this));

		progressDialogButton = (Button) findViewById(R.id.progressDialog);
		progressDialogButton.setOnClickListener(new ProgressDialogClickListener(this));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
			case 0:
				// Built with the context field set in onCreate; Android creates it once and reuses
				// it for later showings.
				progressDialog = new ProgressDialog(context);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setMessage("Loading...");
				dialog = progressDialog;
				break;
			default:
				dialog = null;
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		LoadingCallback callback = new LoadingCallback(this);
		switch (id) {
			case 0:
				progressDialog.setProgress(0);

				// A thread is started on every showing; an earlier one is not stopped here.
				loadingThread = new LoadingThread(this, callback);
				loadingThread.start();
				break;
		}
	}

}
