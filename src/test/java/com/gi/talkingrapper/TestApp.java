package com.gi.talkingrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.gi.playinglibrary.core.views.BasicView;
import com.gi.talkingrapper.views.BeatBoxView;
import com.gi.talkingrapper.views.MesaScratch;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;

/**
 * Runs the app as the launcher does: the splash extracts and loads the data, then opens Playing.
 * Every media file plays for a minute.
 */
public class TestApp {

	public static Playing launch() {
		freshProcess();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		Intent next = waitForNextActivity(splash);
		return Robolectric.buildActivity(Playing.class, next).setup().get();
	}

	/**
	 * Clears the static views and players that a new process starts without (Playing kills its
	 * process when destroyed; tests share one).
	 */
	private static void freshProcess() {
		try {
			for (Class<?> type : new Class<?>[] { Playing.class, BeatBoxView.class, MesaScratch.class }) {
				for (Field field : type.getDeclaredFields()) {
					int modifiers = field.getModifiers();
					if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && !field.getType().isPrimitive()) {
						field.setAccessible(true);
						field.set(null, null);
					}
				}
			}
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
		BeatBoxView.musicMode = 0;
	}

	/**
	 * Idles the main looper until the activity finishes, then returns the intent it started.
	 */
	public static Intent waitForNextActivity(Activity activity) {
		long end = System.currentTimeMillis() + 20000;
		while (!activity.isFinishing() && System.currentTimeMillis() < end) {
			idle(10);
		}
		assertTrue(activity + " did not finish", activity.isFinishing());
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Lets the given milliseconds pass on the main looper, running what falls due.
	 */
	public static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		try {
			Thread.sleep(1);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Plays the character's animations until the given one is on, or fails.
	 */
	public static void waitForAnimation(Playing playing, String animation) {
		long end = System.currentTimeMillis() + 20000;
		while (!animation.equals(character(playing).getCurrentAnimation()) && System.currentTimeMillis() < end) {
			idle(50);
		}
		assertEquals(animation, character(playing).getCurrentAnimation());
	}

	public static BasicView character(Playing playing) {
		return (BasicView) ((ViewGroup) playing.findViewById(R.id.frameLayoutPlayer)).getChildAt(0);
	}
}
