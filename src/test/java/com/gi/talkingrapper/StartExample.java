package com.gi.talkingrapper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gi.downloadtest.service.DownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command: Robolectric hosts the app. Launches an activity (the launcher Splash, or the
 * one named by -Dactivity), follows the activities it starts until the front one settles, prints
 * it with its visible views and saves its screen as target/screen.png.
 * <p>
 * mvn -q test -Dtest=StartExample [-Dactivity=Main | -Dactivity=com.gi.downloadtest.DownloadTestActivity]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

	@Test
	public void start() throws Exception {
		// The host's media player plays anything for a minute.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		// Android creates the download service when a download screen binds to it; the host does not.
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
				Robolectric.buildService(DownloadService.class).create().get().onBind(null));
		String name = System.getProperty("activity", Splash.class.getName());
		Activity front = Robolectric.buildActivity(activityClass(name)).setup().get();

		// Settled: three seconds without a new activity.
		for (long quietSince = System.currentTimeMillis(); System.currentTimeMillis() - quietSince < 3000;) {
			TestApp.idle(100);
			Thread.sleep(20);
			Intent next = shadowOf(front).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				System.out.println("-> " + next.getComponent().getClassName());
				front = Robolectric.buildActivity(activityClass(next.getComponent().getClassName()), next).setup().get();
				quietSince = System.currentTimeMillis();
			}
		}

		System.out.println("Front activity: " + front.getClass().getName());
		View root = front.getWindow().getDecorView();
		print(root, "  ");
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		File png = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: " + png.getAbsolutePath());
	}

	private static Class<? extends Activity> activityClass(String name) throws ClassNotFoundException {
		return Class.forName(name.contains(".") ? name : "com.gi.talkingrapper." + name).asSubclass(Activity.class);
	}

	private static void print(View view, String indent) {
		if (!view.isShown()) {
			return;
		}
		String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + id + text);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
