/*
 * Robolectric tests that run the download test app end to end against an HTTP server on loopback.
 * The activity's buttons or DownloadManager start DownloadService, and the test runs that started
 * intent into a temporary folder. Results are checked through broadcasts, stored files,
 * preferences and download states. The server thread and the tests share rangeSeen and chunkDelay,
 * and tearDown stops whatever service and server a test created. Tests waiting on background work
 * use await, which idles the main looper so that posted broadcasts and view updates run.
 */
package com.gi.downloadtest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ProgressBar;

import com.gi.downloadtest.download.Download;
import com.gi.downloadtest.exceptions.MissingUrlException;
import com.gi.downloadtest.service.DownloadService;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadTestAppTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private Application app;
	/**
	 * 64 KB filled from a fixed seed in setUp, so every run serves the same bytes and stored files
	 * can be compared byte for byte.
	 */
	private final byte[] content = new byte[64 * 1024];
	private HttpServer server;
	/**
	 * Both are volatile because the server's handler thread and the test thread use them.
	 */
	private volatile String rangeSeen;
	private volatile long chunkDelay;
	private ServiceController<DownloadService> service;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		new Random(24).nextBytes(content);
	}

	@After
	public void tearDown() {
		// Either may be null when a test never built a service or started a server.
		if (service != null)
			service.destroy();
		if (server != null)
			server.stop(0);
	}

	/** Serves content on 127.0.0.1, honouring "bytes=N-" ranges, 1 KB at a time after chunkDelay ms. */
	private String serve(int port) throws IOException {
		// Port 0 lets the system choose a free port. Tests that click the activity's button pass
		// the port of R.string.download_url instead, since the activity downloads from that
		// address.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			rangeSeen = exchange.getRequestHeaders().getFirst("Range");
			// Every non-digit is stripped, so "bytes=20000-" gives 20000. Only open-ended ranges
			// come out right.
			int from = rangeSeen == null ? 0 : Integer.parseInt(rangeSeen.replaceAll("\\D", ""));
			// A range answers 206 with the length of the rest: from 20000 that is 65536 - 20000 =
			// 45536 bytes.
			exchange.sendResponseHeaders(from == 0 ? 200 : 206, content.length - from);
			try (OutputStream out = exchange.getResponseBody()) {
				// The full file goes out in 64 writes of 1 KB. A nonzero chunkDelay stretches the
				// transfer so tests can act while it runs.
				for (int i = from; i < content.length; i += 1024) {
					Thread.sleep(chunkDelay);
					out.write(content, i, Math.min(1024, content.length - i));
					out.flush();
				}
			} catch (IOException | InterruptedException e) {
				// the client went away
			}
		});
		server.start();
		// The handler ignores the path, so any URL under this host gets the same content.
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/publication24.zip";
	}

	private static void enoughSpace() {
		// Reports 50000 free and available blocks out of 100000 for external storage; the
		// low-space test registers 25 instead, which the app refuses.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
	}

	/** Idles the main looper until the condition holds, and once more after, for at most 10 s. */
	private static void await(BooleanSupplier condition) throws InterruptedException {
		// The second idle runs work posted by the same step that made the condition true, so the
		// assertions after await see it. Past 10 s the test fails.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
			if (System.currentTimeMillis() > end)
				fail("timed out");
			Thread.sleep(20);
		}
	}

	/** Runs the service intent that was last started, into the given folder instead of its own. */
	private DownloadService runStartedIntent(File folder) {
		// getNextStartedService removes the intent it returns, so each started intent is run once.
		// The folder extra replaces the destination the caller chose.
		Intent intent = shadowOf(app).getNextStartedService();
		intent.putExtra("destination_folder", folder.getPath());
		service = Robolectric.buildService(DownloadService.class, intent).create();
		// Activities that bind DownloadService now receive this service's binder, so
		// DownloadManagerImpl talks to the same instance the test holds.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
				service.get().onBind(intent));
		service.startCommand(0, 1);
		return service.get();
	}

	private DownloadService startDownload(String url, File folder) throws Exception {
		enoughSpace();
		// Publication id 24 with version "1", which broadcast() and the state checks below look
		// up.
		DownloadManager.startDownload(app, 24L, "1", url, "file.bin", folder.getPath());
		return runStartedIntent(folder);
	}

	private boolean broadcast(String action) {
		// Scans every broadcast sent since the test began, not only new ones, and matches only
		// publication 24.
		return shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> action.equals(i.getAction())
				&& i.getLongExtra("publicationId", 0) == 24L);
	}

	private DownloadTestActivity screen() {
		return Robolectric.buildActivity(DownloadTestActivity.class).setup().get();
	}

	@Test
	public void runDownloadFetchesFileStoresVersionAndBroadcastsFinished() throws Exception {
		URL url = new URL(app.getString(R.string.download_url));
		// The app's download URL has to point at loopback so that the server started here receives
		// the request.
		assertEquals("127.0.0.1", url.getHost());
		serve(url.getPort());
		enoughSpace();

		screen().findViewById(R.id.run_download).performClick();
		Intent started = shadowOf(app).peekNextStartedService();
		// The activity sends its sdcardPath as the destination; runStartedIntent then swaps in a
		// temporary folder.
		assertEquals(DownloadTestActivity.sdcardPath, started.getStringExtra("destination_folder"));
		assertEquals(url.toString(), started.getStringExtra("downloadUrl"));
		File folder = temp.newFolder();
		DownloadService running = runStartedIntent(folder);

		await(() -> broadcast("Download_Finished"));
		assertArrayEquals(content, Files.readAllBytes(new File(folder, "publication24.zip").toPath()));
		// The version passed at start is stored under the publication id as its key.
		assertEquals("1", running.getSharedPreferences("Publication_Version_Preferences", 0).getString("24", null));
	}

	@Test
	public void tooLittleSpaceToastsAndStartsNothing() {
		// With only 25 free blocks, the activity must refuse to start.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 25, 25);

		screen().findViewById(R.id.run_download).performClick();

		assertEquals(app.getString(R.string.insufficient_space), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void startDownloadRejectsMissingUrl() {
		enoughSpace();
		assertThrows(MissingUrlException.class,
				() -> DownloadManager.startDownload(app, 24L, "1", null, "file.bin", temp.getRoot().getPath()));
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void unreachableUrlEndsInNetworkErrorBroadcast() throws Exception {
		int closedPort;
		// Binding port 0 and closing the socket at once leaves a port that nothing listens on, so
		// the download's connection is refused.
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			closedPort = socket.getLocalPort();
		}
		DownloadService running = startDownload("http://127.0.0.1:" + closedPort + "/file.bin", temp.getRoot());

		await(() -> broadcast("Download_Error"));
		// getDownloads is keyed by publication id.
		assertEquals(Download.NETWORK_ERROR, ((Download) running.getDownloads().get(24L)).getState());
	}

	@Test
	public void resumeAsksForTheRestAndCompletesTheFile() throws Exception {
		String url = serve(0);
		File folder = temp.getRoot();
		// The first 20000 bytes are already on disk, so resume has to ask for "bytes=20000-" and
		// append the remaining 45536.
		Files.write(new File(folder, "file.bin").toPath(), Arrays.copyOf(content, 20000));
		Download download = new Download(7L, new URL(url), folder.getPath());
		download.setName("file.bin");

		// resume runs on the test thread and returns when done, so the assertions need no await.
		download.resume();

		assertEquals("bytes=20000-", rangeSeen);
		assertEquals(Download.COMPLETED, download.getState());
		assertArrayEquals(content, Files.readAllBytes(new File(folder, "file.bin").toPath()));
	}

	@Test
	public void losingDataConnectionPausesTheDownload() throws Exception {
		// At 20 ms per 1 KB the transfer takes at least 64 × 20 = 1280 ms, which leaves time to
		// cut the connection midway.
		chunkDelay = 20;
		DownloadService running = startDownload(serve(0), temp.getRoot());
		await(() -> running.getCurrentDownload() != null && running.getCurrentDownload().getProgress() > 0);

		TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
		// Calls the listener the app registered with the telephony service, as the system would on
		// losing data.
		shadowOf(telephony).getListener().onDataConnectionStateChanged(TelephonyManager.DATA_DISCONNECTED);

		await(() -> broadcast("Download_Error"));
		assertEquals(Download.PAUSED, ((Download) running.getDownloads().get(24L)).getState());
		// A file shorter than 64 KB shows the transfer stopped partway instead of finishing.
		assertTrue(new File(temp.getRoot(), "file.bin").length() < content.length);
	}

	@Test
	public void managerShowsProgressOfDownload24AndHidesItWhenDone() throws Exception {
		chunkDelay = 20;
		serve(new URL(app.getString(R.string.download_url)).getPort());
		enoughSpace();
		DownloadTestActivity screen = screen();
		screen.findViewById(R.id.run_download).performClick();
		DownloadService running = runStartedIntent(temp.getRoot());
		await(() -> running.getCurrentDownload() != null);

		screen.findViewById(R.id.goto_download_manager).performClick();
		Intent open = shadowOf(screen).getNextStartedActivity();
		DownloadManagerImpl manager = Robolectric.buildActivity(DownloadManagerImpl.class, open).setup().get();
		View bar = manager.findViewById(R.id.progress_bar);

		// A progress above 0 and below 100 proves the bar was seen while the download was running,
		// not only at its end.
		await(() -> bar.getVisibility() == View.VISIBLE && ((ProgressBar) bar).getProgress() > 0);
		assertTrue(((ProgressBar) bar).getProgress() < 100);
		await(() -> bar.getVisibility() == View.GONE);
		assertEquals(Download.COMPLETED, ((Download) running.getDownloads().get(24L)).getState());
	}

	@Test
	public void newDownloadBroadcastBeforeTheServiceConnectsIsLeftToTheConnection() {
		// The bind does not deliver here, as if the connection were still on its way.
		shadowOf(app).declareComponentUnbindable(new ComponentName(app, DownloadService.class));
		DownloadManagerImpl manager = Robolectric.buildActivity(DownloadManagerImpl.class).setup().get();

		// Sent while the bind is still pending, so the manager has no service to ask about
		// publication 24.
		app.sendBroadcast(new Intent("New_Download_Added").putExtra("publicationId", 24L));
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(manager.getDownloadsById().isEmpty());
	}

	@Test
	public void progressDialogButtonStepsDialogTo100AndClosesIt() throws Exception {
		DownloadTestActivity screen = screen();

		screen.findViewById(R.id.progressDialog).performClick();
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Waits for the thread that steps the dialog; the idle then runs the updates that thread
		// posted to the main looper.
		screen.loadingThread.join(10000);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(100, dialog.getProgress());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void notificationTestShowsProgressThenComplete() throws Exception {
		NotificationTest screen = Robolectric.buildActivity(NotificationTest.class).create().get();
		NotificationManager notifications = app.getSystemService(NotificationManager.class);
		screen.loadingThread.join(10000);

		// Runs main-looper tasks one at a time until the first progress update lands, at most 100
		// tasks, so the notification can be checked at its first step.
		for (int i = 0; i < 100 && screen.progressDialog.getProgress() == 0; i++)
			shadowOf(Looper.getMainLooper()).runOneTask();
		Notification step = shadowOf(notifications).getAllNotifications().get(0);
		// The first step posted is 5.
		assertEquals(5, step.extras.getInt(Notification.EXTRA_PROGRESS));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(100, screen.progressDialog.getProgress());
		assertFalse(screen.progressDialog.isShowing());
		Notification done = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals(app.getString(R.string.notification_complete), done.extras.getString(Notification.EXTRA_TITLE));
	}
}
