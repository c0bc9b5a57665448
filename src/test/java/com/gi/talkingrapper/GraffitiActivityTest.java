/*
 * Drives the graffiti wall under Robolectric with native graphics, after setUp has loaded the
 * plist data, created empty spray and can sound files and started collecting every new shadow
 * media player in creation order. Tests press views with click, send multi-pointer events straight
 * to the static surface view with touch, run one frame of the activity's drawing thread with draw
 * and read results back from the static graffiti layer with pixel. Sound checks match the
 * collected players against files under PlayingData's data directory, so that directory must be
 * set by setUp's load before any path is built.
 */
package com.gi.talkingrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.MotionEvent;

import com.gi.androidutilities.sound.SimpleAudioEngine;
import com.gi.playinglibrary.core.cacheo.PlayingData;
import com.gi.talkingrapper.views.graffiti.GraffitiWall;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The graffiti wall as Playing's graffiti button opens it (no extras), once the splash has loaded
 * the data and extracted the sounds.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraffitiActivityTest {

	/**
	 * Path relative to the data directory; setUp creates it empty, and the can and loop tests
	 * build its absolute path from it.
	 */
	private static final String CAN_SOUND = "audio/grafiti/mueveBote.wav";

	/**
	 * Filled by setUp's create listener in creation order; tests clear it just before the action
	 * they check, so index 0 is the first player created after that.
	 */
	private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
	private ActivityController<GraffitiActivity> controller;
	private GraffitiActivity activity;

	@Before
	public void setUp() throws Exception {
		// The file paths below are resolved against getDataDirectory, so this load has to come
		// first.
		PlayingData.load(RuntimeEnvironment.getApplication(), R.raw.plist, ".TalkingRapper");
		// Empty files are enough because the shadow players never decode them; mkdirs creates the
		// audio folders the files need.
		for (String sound : new String[] { "audio/grafiti/spray_loop.wav", CAN_SOUND }) {
			File file = new File(PlayingData.getDataDirectory(), sound);
			file.getParentFile().mkdirs();
			file.createNewFile();
		}
		// Gives every data source a 500 ms duration and no preparation delay, so the shadow
		// players accept these files.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		// Runs for each MediaPlayer created anywhere in the test, including those made during
		// setup.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		// setup() takes the activity through create, start and resume and makes it visible, so
		// views and the drawing thread exist.
		controller = Robolectric.buildActivity(GraffitiActivity.class).setup();
		activity = controller.get();
	}

	/**
	 * Finger 0 goes down at (100,100), finger 1 at (200,200); the move takes finger 0 to (160,100)
	 * and finger 1 to (200,260), so each leaves one straight stroke.
	 */
	@Test
	public void fingersPaintInTheCanColourAndBrushWidth() {
		click(R.id.bote_rojo);
		click(R.id.imageViewBrochaGorda);
		// Cleared after the clicks so that players 0 and 1 are the spray players of fingers 0 and
		// 1.
		players.clear();
		touch(MotionEvent.ACTION_DOWN, 100, 100);
		touch(pointer(MotionEvent.ACTION_POINTER_DOWN, 1), 100, 100, 200, 200);
		touch(MotionEvent.ACTION_MOVE, 160, 100, 200, 260);
		draw();

		int red = activity.getResources().getColor(R.color.rojo);
		// (130,100) is the middle of finger 0's horizontal stroke from x 100 to 160.
		assertEquals(red, pixel(130, 100));
		assertEquals(red, pixel(130, 106));
		// A pixel reads 0 when it is fully transparent, so the thick brush reaches 6 px from the
		// stroke's centre line but not 9 px.
		assertEquals(0, pixel(130, 109));
		// (200,230) lies on finger 1's vertical stroke from y 200 to 260.
		assertEquals(red, pixel(200, 230));

		// The second finger lifts; the first one goes on painting.
		touch(pointer(MotionEvent.ACTION_POINTER_UP, 1), 160, 100, 200, 260);
		// After the pointer-up only pointer id 0 remains, so a single pair is passed.
		touch(MotionEvent.ACTION_MOVE, 160, 160);
		draw();
		assertEquals(1, activity.touchMulti.getListTouchIDObjects().size());
		// (160,130) lies on finger 0's new stroke from (160,100) to (160,160).
		assertEquals(red, pixel(160, 130));
		// The lifted finger's spray player is released; the other one still sprays.
		assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
	}

	/**
	 * As when Android brings the wall back before the splash has put the sounds in place.
	 */
	@Test
	public void aFingerLiftsWithoutTheSpraySound() {
		// Without the spray loop file, the down and up events must still add and then remove the
		// finger's touch object.
		new File(PlayingData.getDataDirectory(), "audio/grafiti/spray_loop.wav").delete();
		click(R.id.bote_rojo);
		touch(MotionEvent.ACTION_DOWN, 100, 100);
		touch(MotionEvent.ACTION_UP, 100, 100);

		assertTrue(activity.touchMulti.getListTouchIDObjects().isEmpty());
	}

	/**
	 * Two live wall activities; the test expects a can click on the second to leave the first
	 * one's red-can drawable as the same object.
	 */
	@Test
	public void reopeningTheWallLeavesTheEarlierScreensCansAlone() {
		click(R.id.bote_rojo);
		Drawable redCan = activity.findViewById(R.id.bote_rojo).getBackground();
		GraffitiActivity second = Robolectric.buildActivity(GraffitiActivity.class).setup().get();

		assertTrue(second.findViewById(R.id.bote_negro).performClick());
		assertSame(redCan, activity.findViewById(R.id.bote_rojo).getBackground());
	}

	@Test
	public void eraserHalvesAlphaAndClearsAt35() {
		// Selects the eraser, then sets three layer pixels to alpha 200, 36 and 35 before one
		// touch and one frame.
		click(R.id.bote_erase);
		Bitmap capa = GraffitiActivity.capaGraffiti;
		capa.setPixel(10, 10, Color.argb(200, 255, 0, 0));
		capa.setPixel(20, 20, Color.argb(36, 255, 0, 0));
		capa.setPixel(30, 30, Color.argb(35, 255, 0, 0));
		touch(MotionEvent.ACTION_DOWN, 50, 50);
		draw();

		// Alpha 200 halves to 100 with the red channel kept.
		assertEquals(Color.argb(100, 255, 0, 0), pixel(10, 10));
		// Alpha 36 halves to 18, still above zero.
		assertEquals(18, Color.alpha(pixel(20, 20)));
		// At alpha 35 the pixel is cleared to fully transparent rather than halved.
		assertEquals(0, pixel(30, 30));
	}

	@Test
	public void arrowsWrapTheWallIndexBothWays() {
		// Going back from index 0 wraps to the last wall.
		click(R.id.imageViewFlechaPrev);
		assertEquals(GraffitiWall.listaFondoMuro.size() - 1, GraffitiWall.indiceListaFondoMuro);

		// The next tap counts once the slide has ended.
		for (int i = 0; i < 100 && GraffitiWall.desactivaFlecha; i++)
			draw();
		// Going forward from the last wall wraps back to 0; the loop before waits for the arrow to
		// be re-enabled, at most 100 frames.
		click(R.id.imageViewFlechaNext);
		assertEquals(0, GraffitiWall.indiceListaFondoMuro);
	}

	@Test
	public void canPlaysItsSoundOnce() {
		players.clear();
		// The blue can creates exactly one player, index 0 after the clear.
		click(R.id.bote_azul);

		ShadowMediaPlayer can = players.get(0);
		assertEquals(DataSource.toDataSource(new File(PlayingData.getDataDirectory(), CAN_SOUND).getAbsolutePath()),
				can.getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, can.getState());
		// Finishing playback is expected to release the player, which the shadow reports as END.
		can.invokeCompletionListener();
		assertEquals(ShadowMediaPlayer.State.END, can.getState());
	}

	@Test
	public void loopReplacesTheBackgroundMusicAndPauseStopsIt() throws Exception {
		String path = new File(PlayingData.getDataDirectory(), CAN_SOUND).getAbsolutePath();
		players.clear();
		// Two looped effects on the same path; the test expects the first player released once the
		// second starts.
		SimpleAudioEngine.sharedEngine().playEffect(activity, path, true);
		SimpleAudioEngine.sharedEngine().playEffect(activity, path, true);
		assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());

		// Pausing the activity is expected to release the loop that is still playing.
		controller.pause();
		assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
	}

	/**
	 * The picture is what the screen shows: the surface, with each stroke where it was painted.
	 */
	@Test
	public void sendSavesTheJpegAndOpensAShareChooser() throws Exception {
		// A horizontal red stroke from x 100 to 200 at y 400; the sent picture is sampled at its
		// middle, x 150.
		click(R.id.bote_rojo);
		click(R.id.imageViewBrochaGorda);
		touch(MotionEvent.ACTION_DOWN, 100, 400);
		touch(MotionEvent.ACTION_MOVE, 200, 400);
		draw();
		click(R.id.imageViewSend);

		// The activity is expected to write graffiti.jpg at the root of external storage.
		File jpg = new File(Environment.getExternalStorageDirectory(), "graffiti.jpg");
		Bitmap sent = BitmapFactory.decodeFile(jpg.getPath());
		assertEquals(GraffitiActivity.capaGraffiti.getWidth(), sent.getWidth());
		assertEquals(GraffitiActivity.surfaceView.getHeight(), sent.getHeight());
		int stroke = sent.getPixel(150, 400);
		// JPEG is lossy, so the stroke is checked as strongly red rather than as the exact colour.
		assertTrue(Color.red(stroke) > 200 && Color.green(stroke) < 60 && Color.blue(stroke) < 60);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		// The shared stream is a file URI of that same JPEG.
		assertEquals("file://" + jpg.getAbsolutePath(), send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
	}

	/**
	 * The wall (320x480) decodes at exactly the surface's size, so it needs no scaling.
	 */
	@Test
	@Config(qualifiers = "w320dp-h528dp")
	public void sendWorksWhenTheWallFitsTheSurface() {
		// With these qualifiers at the default density one dp is one pixel, and the surface comes
		// out 480 px high.
		assertEquals(480, GraffitiActivity.surfaceView.getHeight());
		click(R.id.imageViewSend);

		assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
	}

	/**
	 * performClick returns true only when the view has a click listener, so this also checks that
	 * one is set.
	 */
	private void click(int id) {
		assertTrue(activity.findViewById(id).performClick());
	}

	/**
	 * Packs the pointer index into the action; ACTION_POINTER_DOWN (5) with index 1 gives 5 | 1 <<
	 * 8 = 261.
	 */
	private static int pointer(int action, int index) {
		return action | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
	}

	/**
	 * A touch on the wall's surface with one pointer (ids 0, 1, ...) per x, y pair.
	 */
	private void touch(int action, float... xy) {
		// Each x, y pair is one pointer; integer division drops a trailing lone value.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			// Pointer id equals its index, so the finger in pair i keeps id i across events.
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Dispatched to the surface view, not through the window; down and event times are 0,
		// precision 1, and meta, button, device, edge, source and flags 0.
		GraffitiActivity.surfaceView.dispatchTouchEvent(
				MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	/**
	 * One frame of the drawing thread.
	 */
	private void draw() {
		// A throwaway canvas the layer's size; the tests read the static layer, not this frame.
		Bitmap frame = Bitmap.createBitmap(GraffitiActivity.capaGraffiti.getWidth(),
				GraffitiActivity.capaGraffiti.getHeight(), Bitmap.Config.ARGB_8888);
		activity.graffitiThread.doDraw(new Canvas(frame));
	}

	/**
	 * Reads an ARGB pixel from the graffiti layer; 0 means transparent.
	 */
	private static int pixel(int x, int y) {
		return GraffitiActivity.capaGraffiti.getPixel(x, y);
	}

}
