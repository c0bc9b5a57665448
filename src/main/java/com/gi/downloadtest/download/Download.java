package com.gi.downloadtest.download;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One HTTP download into folder/name. start and resume run on the caller's thread until the
 * download ends or is paused or stopped from another thread; the progress goes to the bar it holds.
 */
public class Download {

	public static final int DOWNLOADING = 0;
	public static final int PAUSED = 1;
	public static final int COMPLETED = 2;
	public static final int CANCELLED = 3;
	public static final int NETWORK_ERROR = 4;
	public static final int FILE_ERROR = 5;

	private static final int BUFFER_SIZE = 8192;

	private final Long id;

	private final URL url;

	private final String folder;

	private String name;

	/** Read by the copy loop, so a pause or stop from another thread ends it. */
	private volatile int state = DOWNLOADING;

	/** Total bytes of the file, 0 until the server has told it. */
	private volatile long size;

	/** Bytes of the file written so far. */
	private volatile long downloaded;

	private volatile DownloadProgessBar progressBar;

	/** The last percentage posted to the bar. */
	private volatile int shownProgress = -1;

	public Download(Long id, URL url, String folder) {
		this.id = id;
		this.url = url;
		this.folder = folder;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getId() {
		return id;
	}

	public long getSize() {
		return size;
	}

	public int getState() {
		return state;
	}

	/**
	 * Percentage of the file written, 0 while the size is unknown.
	 */
	public int getProgress() {
		return size > 0 ? (int) (downloaded * 100 / size) : 0;
	}

	/**
	 * The bar that shows the progress from now on; null detaches the current one.
	 */
	public void setProgressBar(DownloadProgessBar bar) {
		progressBar = bar;
		shownProgress = -1;
		showProgress();
	}

	/**
	 * Downloads the whole file, replacing what folder/name held.
	 */
	public void start() {
		transfer(0);
	}

	/**
	 * Downloads the rest of the file, asking the server for the bytes after those already written.
	 */
	public void resume() {
		transfer(getFile().length());
	}

	/** Pauses a running download; start or resume ends with state 1. */
	public synchronized void pause() {
		if (state == DOWNLOADING)
			state = PAUSED;
	}

	/** Cancels a running or paused download; start or resume ends with state 3. */
	public synchronized void stop() {
		if (state == DOWNLOADING || state == PAUSED)
			state = CANCELLED;
	}

	private File getFile() {
		return new File(folder, name);
	}

	/** Sets the end state unless a pause or stop came first. */
	private synchronized void finish(int endState) {
		if (state == DOWNLOADING)
			state = endState;
	}

	private void transfer(long from) {
		synchronized (this) {
			state = DOWNLOADING;
		}
		downloaded = from;

		HttpURLConnection connection;
		InputStream in;
		try {
			connection = (HttpURLConnection) url.openConnection();
			if (from > 0)
				connection.setRequestProperty("Range", "bytes=" + from + "-");
			int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
				connection.disconnect();
				finish(NETWORK_ERROR);
				return;
			}
			// A server that ignores the range sends the whole file again.
			if (code == HttpURLConnection.HTTP_OK)
				downloaded = 0;
			int length = connection.getContentLength();
			size = length < 0 ? 0 : downloaded + length;
			in = connection.getInputStream();
		} catch (IOException e) {
			finish(NETWORK_ERROR);
			return;
		}
		showProgress();

		File file = getFile();
		OutputStream out = null;
		try {
			file.getParentFile().mkdirs();
			out = new FileOutputStream(file, downloaded > 0);
			byte[] buffer = new byte[BUFFER_SIZE];
			while (state == DOWNLOADING) {
				int read;
				try {
					read = in.read(buffer);
				} catch (IOException e) {
					finish(NETWORK_ERROR);
					break;
				}
				if (read == -1) {
					finish(COMPLETED);
					break;
				}
				out.write(buffer, 0, read);
				downloaded += read;
				showProgress();
			}
		} catch (IOException e) {
			finish(FILE_ERROR);
		} finally {
			close(out);
			close(in);
			connection.disconnect();
		}
	}

	private static void close(Closeable stream) {
		if (stream == null)
			return;
		try {
			stream.close();
		} catch (IOException e) {
			// nothing left to do with it
		}
	}

	/** Posts the progress to the bar when it has changed; the bar is a View, so it is set on its thread. */
	private void showProgress() {
		final DownloadProgessBar bar = progressBar;
		final int progress = getProgress();
		if (bar == null || progress == shownProgress)
			return;
		shownProgress = progress;
		bar.post(new Runnable() {
			@Override
			public void run() {
				bar.setProgress(progress);
			}
		});
	}
}
