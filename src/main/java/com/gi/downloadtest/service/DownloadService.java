/*
 * IntentService that handles one download per start intent on its worker thread. It keeps Download
 * objects in a map by id, so a repeated id reuses the existing object instead of making a new one.
 * onCreate takes a connectivity snapshot and registers a network receiver and a phone-state
 * listener, which share networkConnected and currentDownload with the worker, and onDestroy undoes
 * that registration. After start or resume returns, the download's state picks the broadcast;
 * COMPLETED also saves the version string under the id in shared preferences.
 */
package com.gi.downloadtest.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.gi.androidutilities.network.ConnectivityUtils;
import com.gi.androidutilities.util.log.AppLogger;
import com.gi.downloadtest.config.PrefsConfig;
import com.gi.downloadtest.download.Download;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class DownloadService extends IntentService {

	/**
	 * Raw map from boxed Long id to Download; it is created lazily on the first intent, so
	 * getDownloads returns null before then.
	 */
	private Map downloads;

	private final IBinder binder = new DownloadBinder(this);

	private NetworkStateReceiver networkReceiver;

	private PhoneStateWatcher phoneListener;

	/**
	 * Package-private so NetworkStateReceiver can update it on connectivity broadcasts;
	 * onHandleIntent reads it to choose between starting or resuming and pausing.
	 */
	boolean networkConnected;

	/**
	 * Set only while an intent is being handled and reset to null afterwards, so the network
	 * receiver pauses nothing between intents.
	 */
	Download currentDownload;

	/**
	 * Instantiates a new download service.
	 */
	public DownloadService() {
		super("DownloadService");
	}

	/**
	 * Notify download added.
	 */
	private void notifyDownloadAdded() {
		// Needs currentDownload to be set; the receiver gets the id and size as extras.
		Intent aBroadCastIntent = new Intent("New_Download_Added");
		aBroadCastIntent.putExtra("publicationId", currentDownload.getId());
		aBroadCastIntent.putExtra("size", currentDownload.getSize());
		sendBroadcast(aBroadCastIntent);
	}

	/**
	 * Notify download finished.
	 */
	private void notifyDownloadFinished() {
		Intent aBroadCastIntent = new Intent("Download_Finished");
		aBroadCastIntent.putExtra("publicationId", currentDownload.getId());
		aBroadCastIntent.putExtra("size", currentDownload.getSize());
		sendBroadcast(aBroadCastIntent);
	}

	/**
	 * Notify download error.
	 */
	private void notifyDownloadError() {
		notifyDownloadError(currentDownload.getId());
	}

	/**
	 * Notify download error for the given id, also when no Download was made for it.
	 */
	private void notifyDownloadError(Long downloadId) {
		Intent aBroadCastIntent = new Intent("Download_Error");
		aBroadCastIntent.putExtra("publicationId", downloadId);
		sendBroadcast(aBroadCastIntent);
	}

	/**
	 * Start phone listening.
	 */
	private void startPhoneListening() {
		TelephonyManager tlf = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Registers for data connection state changes; the same listener is detached with
		// LISTEN_NONE in onDestroy.
		tlf.listen(phoneListener, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
	}

	/**
	 * Stop phone listening.
	 */
	private void stopPhoneListening() {
		TelephonyManager tlf = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		tlf.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
	}

	/**
	 * Gets the downloads by id.
	 * 
	 * @return the downloads
	 */
	public Map getDownloads() {
		return downloads;
	}

	public Download getCurrentDownload() {
		return currentDownload;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Service#onBind(android.content.Intent)
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Service#onCreate()
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		// Initial snapshot, so the first intent can choose start or pause before any connectivity
		// broadcast arrives.
		networkConnected = ConnectivityUtils.isConnected(getApplicationContext());
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		networkReceiver = new NetworkStateReceiver(this);
		// Registered here and unregistered in onDestroy; without that pairing the receiver would
		// outlive the service.
		this.registerReceiver(networkReceiver, filter);

		phoneListener = new PhoneStateWatcher(this);
		startPhoneListening();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Service#onDestroy()
	 */
	@Override
	public void onDestroy() {
		AppLogger.info("DownloadTestActivity", "DownloadService",
				"Servicio de descarga de publicaciones destruido");
		// Stops a download still in progress when the service is torn down.
		if (currentDownload != null) {
			currentDownload.stop();
		}
		if (networkReceiver != null)
			unregisterReceiver(networkReceiver);
		stopPhoneListening();
		super.onDestroy();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.app.IntentService#onHandleIntent(android.content.Intent)
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		// Bundle.getLong returns 0 when the key is absent, so a missing id is handled as id 0.
		Long downloadId = intent.getExtras().getLong("download_id");
		String url = intent.getExtras().getString("downloadUrl");
		String name = intent.getExtras().getString("downloadName");
		String currentVersion = intent.getExtras().getString("version");
		String folder = intent.getExtras().getString("destination_folder");

		AppLogger.info("DownloadTestActivity", "DownloadService",
				"Descargando la publicación " + downloadId);

		try {

			if (downloads == null) {
				downloads = new HashMap();
			}
			// A repeated id reuses the stored Download and detaches its progress bar; a
			// DownloadProgessBar re-attaches itself on its next draw.
			if (downloads.containsKey(downloadId)) {
				currentDownload = (Download) downloads.get(downloadId);
				currentDownload.setProgressBar(null);
				notifyDownloadAdded();
				if (networkConnected) {
					currentDownload.resume();
				} else {
					currentDownload.pause();
				}
			} else {
				// A malformed url throws here, before put, so no map entry is stored and the catch
				// below reports the error.
				currentDownload = new Download(downloadId, new URL(url), folder);
				currentDownload.setName(name);
				downloads.put(downloadId, currentDownload);
				notifyDownloadAdded();
				if (networkConnected) {
					currentDownload.start();
				} else {
					currentDownload.pause();
				}
			}

			AppLogger.info("DownloadTestActivity", "DownloadService", "Descarga detenida de "
					+ downloadId + " con estado " + currentDownload.getState());

			// Only COMPLETED stores the version and sends Download_Finished; the other states send
			// Download_Error, and any other value sends nothing.
			switch (currentDownload.getState()) {
			case Download.DOWNLOADING:
				AppLogger.info("DownloadTestActivity", "DownloadService", "Descargando " + downloadId);
				notifyDownloadError();
				break;
			case Download.PAUSED:
				AppLogger.info("DownloadTestActivity", "DownloadService", "Pausada " + downloadId);
				notifyDownloadError();
				break;
			case Download.COMPLETED:
				AppLogger.info("DownloadTestActivity", "DownloadService", "Completada " + downloadId);
				// The version is saved under the id as text, so id 17 uses the key "17"; commit
				// writes it synchronously before the finished broadcast goes out.
				SharedPreferences.Editor aEditor = getSharedPreferences(
						"Publication_Version_Preferences", PrefsConfig.preferencesMode).edit();
				aEditor.putString(Long.toString(downloadId), currentVersion);
				aEditor.commit();
				notifyDownloadFinished();
				break;
			case Download.CANCELLED:
				AppLogger.info("DownloadTestActivity", "DownloadService", "Cancelada " + downloadId);
				notifyDownloadError();
				break;
			case Download.NETWORK_ERROR:
			case Download.FILE_ERROR:
				AppLogger.info("DownloadTestActivity", "DownloadService", "Error " + downloadId);
				notifyDownloadError();
				break;
			default:
				break;
			}
			currentDownload = null;
		} catch (MalformedURLException e) {
			e.printStackTrace();
			// No Download was made, so the error is sent for the id the intent asked for.
			notifyDownloadError(downloadId);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.app.Service#onStartCommand(android.content.Intent, int, int)
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startid) {
		AppLogger.info("DownloadTestActivity", "DownloadService",
				"Servicio de descarga inicializado");
		// The superclass queues the intent, and onHandleIntent then runs it on the worker thread.
		return super.onStartCommand(intent, flags, startid);
	}

}
