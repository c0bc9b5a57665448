/*
 * Abstract activity that binds to DownloadService while started and mirrors its downloads into a
 * list and an id-keyed map for subclasses. On resume it registers three broadcast receivers, and
 * the finished and error receivers call reloadDownloads before the matching abstract callback. On
 * pause it unregisters them and cancels the DownloadTask that feeds the progress bar. Managed
 * dialogs take their texts from the subclass resource getters.
 */
package com.gi.downloadtest;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.gi.androidutilitiesretro.CustomFragmentActivity;
import com.gi.downloadtest.exceptions.InsufficientSpaceException;
import com.gi.downloadtest.exceptions.MissingUrlException;
import com.gi.downloadtest.exceptions.ServiceStartException;
import com.gi.downloadtest.download.Download;
import com.gi.downloadtest.download.DownloadProgessBar;
import com.gi.downloadtest.service.DownloadBinder;
import com.gi.downloadtest.service.DownloadService;
import com.gi.androidutilities.util.storage.StorageSpaceUtil;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class DownloadManager extends CustomFragmentActivity {

	protected HashMap downloadsById;

	/**
	 * Called by the finished and error receivers after reloadDownloads, so downloadsById already
	 * reflects the service.
	 */
	protected abstract void onDownloadFinished(Long publicationId);

	protected abstract void onDownloadError(Long publicationId);
	
	/**
	 * Called by the new-download receiver after it refreshes the download list.
	 */
	protected abstract void refreshProgress();
	
	protected abstract int getErrorMessageRes();
	
	protected abstract int getErrorTitleRes();
	
	protected abstract int getProgressMessageRes();
	
	protected abstract int getProgressTitleRes();

	protected abstract int getConfirmMessageRes();

	protected abstract int getConfirmTitleRes();

	/**
	 * Space is checked before the URL, so an empty URL on nearly full storage throws
	 * InsufficientSpaceException; the converted size must exceed 100 to continue. startService
	 * returns null when no matching service exists, which becomes ServiceStartException.
	 */
	public static void startDownload(Context context, long publicationId, String publicationVersion, String downloadUrl,  String downloadName, String destinationFolder) throws ServiceStartException, MissingUrlException, InsufficientSpaceException {

		// Available storage, converted with unit 1
		long sdAvailSize = StorageSpaceUtil.convertSize(StorageSpaceUtil.getAvailableSpace(), 1);

		if (sdAvailSize <= 100L)
			throw new InsufficientSpaceException();
		else if (downloadUrl == null || downloadUrl.equals(""))
			throw new MissingUrlException();

		Intent intent = new Intent(context, DownloadService.class);
		intent.putExtra("download_id", publicationId);
		intent.putExtra("downloadUrl", downloadUrl);
		intent.putExtra("downloadName", downloadName);
		intent.putExtra("version", publicationVersion);
		intent.putExtra("destination_folder", destinationFolder);

		ComponentName cn = context.startService(intent);

		if (cn == null)
			throw new ServiceStartException();

	}

	/**
	 * The same connection object is passed to bindService in onStart and to unbindService in
	 * onStop; unbinding needs the instance that was bound.
	 */
	ServiceConnection serviceConnection = new DownloadServiceConnection(this);
	protected DialogInterface.OnClickListener cancelListener;

	/**
	 * Requires onCreate to have created both collections. With no bound service, or a service
	 * whose map is null, the list ends up empty; the map is then rebuilt from the list keyed by
	 * Download.getId, so duplicate ids keep only the last one put.
	 */
	protected void reloadDownloads() {

		downloads.clear();
		if (bound && downloadService.getDownloads() != null)
			downloads.addAll(downloadService.getDownloads().values());
		else
			downloads = new ArrayList<Download>();

		downloadsById.clear();
		for (Download download : (ArrayList<Download>) downloads) {
			downloadsById.put(download.getId(), download);
		}

	}

	protected boolean hasActiveDownload() {
		return downloadService != null && downloadService.getCurrentDownload() != null;
	}

	protected DownloadProgessBar progressBar;

	/**
	 * At most one task is kept: every place that starts a new one cancels the previous one first.
	 */
	DownloadTask downloadTask;

	ArrayList downloads;

	DownloadService downloadService;

	DownloadBinder downloadBinder;

	boolean bound;

	private NewDownloadAddedReceiver newDownloadReceiver;

	private DownloadFinishedReceiver downloadFinishedReceiver;

	private DownloadErrorReceiver downloadErrorReceiver;

	public HashMap getDownloadsById() {
		return downloadsById;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_manager);

		downloads = new ArrayList<Download>();
		this.downloadsById = new HashMap<Long, Download>();
	}

	/**
	 * Android calls this once per id on the first showDialog and reuses the result, so per-showing
	 * work such as binding the progress bar belongs in onPrepareDialog. Unknown ids yield null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		AlertDialog.Builder builder;
		Context context;

		switch (id) {
			case DOWNLOAD_PROGRESS_DIALOG_ID: {
				context = activityContext;
				builder = new AlertDialog.Builder(context);
				builder.setTitle(this.getProgressTitleRes());
				builder.setMessage(this.getProgressMessageRes());

				View layoutProgressDialog = ((LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.download_progress_dialog, null, false);
				try {
					builder.setView(layoutProgressDialog);
				} catch (Exception e) {
					// ignored
				}

				// The bar is kept in a field so onPrepareDialog can bind it later; it stays hidden
				// until a current download exists.
				this.progressBar = (DownloadProgessBar) layoutProgressDialog.findViewById(R.id.dialog_progress_bar);

				this.progressBar.setVisibility(View.GONE);

				dialog = builder.create();
			}
				break;
			case DOWNLOAD_CONFIRM_DIALOG_ID: {
				context = activityContext;
				builder = new AlertDialog.Builder(context);
				builder.setTitle(this.getConfirmTitleRes());
				builder.setMessage(this.getConfirmMessageRes());
				builder.setPositiveButton("OK", new ConfirmDialogListener(this));
				builder.setNegativeButton("Cancel", cancelListener);
				dialog = builder.create();
			}
				break;

			case DOWNLOAD_FINISHED_DIALOG_ID: {
				context = activityContext;
				builder = new AlertDialog.Builder(context);
				builder.setTitle("Descarga finalizada");
				builder.setMessage("");
				dialog = builder.create();
			}
				break;
			case DOWNLOAD_ERROR_DIALOG_ID: {
				context = activityContext;
				builder = new AlertDialog.Builder(context);
				builder.setTitle(this.getErrorTitleRes());
				builder.setMessage(this.getErrorMessageRes());
				builder.setPositiveButton("OK", new ErrorDialogListener(this));
				dialog = builder.create();
			}
				break;
		}
		return dialog;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back marks the result as OK; the key is still passed on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {

		// These must mirror the registrations in onResume: unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		unregisterReceiver(newDownloadReceiver);
		unregisterReceiver(downloadFinishedReceiver);
		unregisterReceiver(downloadErrorReceiver);

		// Stops progress updates while the activity is not in the foreground; cancel(true) may
		// interrupt the running task.
		if (this.downloadTask != null)
			this.downloadTask.cancel(true);

		super.onPause();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);

		switch (id) {
			case DOWNLOAD_PROGRESS_DIALOG_ID:
				// Runs on every showing, so each time the dialog appears the current download and
				// the dialog's bar are linked both ways and a fresh DownloadTask replaces any
				// earlier one.
				if (hasActiveDownload()) {
					Download download = this.downloadService.getCurrentDownload();
					download.setProgressBar(progressBar);

					progressBar.setDownloader(download);
					progressBar.setVisibility(View.VISIBLE);

					// Descarga en transcurso, asociar la barra con el proceso de descarga
					if (this.downloadTask != null)
						downloadTask.cancel(true);

					downloadTask = new DownloadTask(this);
					downloadTask.execute(this.downloadService.getCurrentDownload());
				} else {
					this.progressBar.setVisibility(View.GONE);
				}
				break;
		}

	}

	@Override
	protected void onResume() {
		// Register for the particular broadcast based on ACTION string
		IntentFilter newDownloadFilter = new IntentFilter("New_Download_Added");
		// New receiver instances are created on every resume and stored so onPause unregisters
		// exactly these objects.
		newDownloadReceiver = new NewDownloadAddedReceiver(this);
		registerReceiver(newDownloadReceiver, newDownloadFilter);

		// Register for the particular broadcast based on ACTION string
		IntentFilter downloadFinishedFilter = new IntentFilter("Download_Finished");
		downloadFinishedReceiver = new DownloadFinishedReceiver(this);
		registerReceiver(downloadFinishedReceiver, downloadFinishedFilter);
		// Register for the particular broadcast based on ACTION string
		IntentFilter downloadErrorFilter = new IntentFilter("Download_Error");
		downloadErrorReceiver = new DownloadErrorReceiver(this);
		registerReceiver(downloadErrorReceiver, downloadErrorFilter);

		// Reloads only when a service is available; before the connection arrives the list keeps
		// its previous content.
		if (bound && downloadService != null) {
			reloadDownloads();
		}

		if (downloadService != null && this.downloadService.getCurrentDownload() != null) {
			// Descarga en transcurso, asociar la barra con el proceso de descarga
			if (this.downloadTask != null)
				downloadTask.cancel(true);

			downloadTask = new DownloadTask(this);
			downloadTask.execute(this.downloadService.getCurrentDownload());
		}
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();

		Intent intent = new Intent(this, DownloadService.class);

		// BIND_AUTO_CREATE creates the service if it is not running; binding through the
		// application context requires unbinding through it too, as onStop does.
		this.getApplicationContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onStop() {
		cleanUp();

		// dismissDialog throws IllegalArgumentException when the progress dialog was never shown;
		// that case is ignored.
		try {
			dismissDialog(DOWNLOAD_PROGRESS_DIALOG_ID);
		} catch (IllegalArgumentException ignored) {
		}
		this.getApplicationContext().unbindService(this.serviceConnection);
		super.onStop();
	}

	public DownloadManager() {
	}

	// Constantes para mostrar los diálogos de descarga
	public static final int DOWNLOAD_CONFIRM_DIALOG_ID = 600;
	public static final int DOWNLOAD_PROGRESS_DIALOG_ID = 601;
	public static final int DOWNLOAD_FINISHED_DIALOG_ID = 602;
	public static final int DOWNLOAD_ERROR_DIALOG_ID = 603;

	String downloadUrl;
	String downloadName;
	String destinationFolder;
	long publicationId;
	String version;

}
