/*
 * Shows a splash image while a background thread prepares the character's data, then hands over to
 * the main activity. On the first run, when the subclass ships a 7-Zip raw resource and its
 * directory is absent on external storage, the archive is unpacked there. PlayingData then parses
 * the plist and push registration runs if enabled. Last, the UI thread starts the main activity
 * and finishes this one. Subclasses supply resource ids, names and flags through the abstract
 * getters, and only some of these are read here.
 */
package com.gi.playinglibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import com.gi.playinglibrary.core.cacheo.PlayingData;
import com.gi.pushlibrary.registration.PushRegistration;
import com.gi.talkingrapper.R;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;
import org.apache.commons.compress.utils.SeekableInMemoryByteChannel;
import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The launcher splash: while its image shows, extracts the 7-Zip data into external storage the
 * first time, loads the plist, registers for push, then opens the main activity.
 */
public abstract class PlayingBaseSplash extends Activity {

	private static final String TAG = PlayingBaseSplash.class.getSimpleName();

	/** The store the app is sold in. */
	public enum Store {
		Google
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		((ImageView) findViewById(R.id.imageViewSplash)).setImageResource(getSplashImageResId());

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					File dataDirectory = PlayingData.getDataDirectory(getDirectoryName());
					// The directory's existence marks a finished extraction, because extract
					// renames it into place only at the end, so later launches skip the work.
					if (hasCompressedFiles() && !dataDirectory.exists()) {
						extract(get7ZipFileRawResId(), dataDirectory);
					}
					PlayingData.load(PlayingBaseSplash.this, getPlistResId(), getDirectoryName());
				} catch (IOException e) {
					Log.e(TAG, "Cannot prepare the data", e);
				}
				if (getPushEnabled()) {
					new PushRegistration(PlayingBaseSplash.this).register();
				}
				// The activity starts on the UI thread, and only after loading and registration
				// have returned on this thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						startActivity(new Intent(PlayingBaseSplash.this, getTalkingMainActivity()));
						finish();
					}
				});
			}
		}, "Splash data").start();
	}

	/**
	 * Extracts the archive next to the directory and renames it into place, so that a directory
	 * that exists is always complete.
	 */
	private void extract(int rawResId, File dataDirectory) throws IOException {
		byte[] archive;
		InputStream in = getResources().openRawResource(rawResId);
		try {
			archive = IOUtils.toByteArray(in);
		} finally {
			in.close();
		}
		// The archive is unpacked into a sibling named after the directory plus .partial, so an
		// interrupted run never leaves a half-filled data directory.
		File partial = new File(dataDirectory.getPath() + ".partial");
		byte[] buffer = new byte[8192];
		// The whole archive is held in memory because SevenZFile needs a seekable channel, which a
		// raw resource stream is not.
		SevenZFile sevenZ = SevenZFile.builder().setSeekableByteChannel(new SeekableInMemoryByteChannel(archive)).get();
		try {
			SevenZArchiveEntry entry;
			while ((entry = sevenZ.getNextEntry()) != null) {
				File file = new File(partial, entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				// Parent folders are created here for files whose directory entry is absent or
				// comes later in the archive.
				file.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(file);
				try {
					int read;
					// sevenZ.read returns the current entry's bytes and -1 at its end.
					while ((read = sevenZ.read(buffer)) > 0) {
						out.write(buffer, 0, read);
					}
				} finally {
					out.close();
				}
			}
		} finally {
			sevenZ.close();
		}
		if (!partial.renameTo(dataDirectory)) {
			throw new IOException("Cannot move the data to " + dataDirectory);
		}
	}

	protected abstract String getUrlConfigTalking();

	protected abstract String getMarketUrl();

	protected abstract boolean isVideoSplashEnabled();

	protected abstract boolean getPushEnabled();

	protected abstract boolean hasCompressedFiles();

	protected abstract boolean hasExpansionApk();

	protected abstract String getDirectoryName();

	protected abstract Integer getExtensionApkVersionCode();

	protected abstract int getSplashImageResId();

	protected abstract int get7ZipFileRawResId();

	protected abstract Integer getPlistResId();

	protected abstract Class<?> getTalkingMainActivity();
}
