/*
 * Runs a graffiti wall screen. A render thread draws a background wall stretched to the surface.
 * Touch painters then draw into a shared transparent layer and onto the frame, and the layer is
 * drawn over the result. When a next wall is set, the background slides 30 pixels per frame toward
 * it and then swaps it in. The layer, its canvas, the surface view and both walls are static
 * fields shared by the activity, its thread and outside code. Each resume builds a new surface
 * view and thread. A share button saves the wall plus the layer as a JPEG and offers it to other
 * apps.
 */
package com.gi.talkingrapper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.gi.adslibrary.AdsLibBinding;
import com.gi.adslibrary.AdsManager;
import com.gi.androidutilities.sound.SimpleAudioEngine;
import com.gi.talkingrapper.touch.OnMultiTouchEventPainter;
import com.gi.talkingrapper.touch.TouchObject;
import com.gi.talkingrapper.touch.TouchObjectPainter;
import com.gi.talkingrapper.views.graffiti.GraffitiWall;

import java.io.FileOutputStream;
import java.util.List;

public class GraffitiActivity extends Activity {

	public Context context;

	private ImageView send;

	public static final String MARKET_REFERENCES_ENABLED = "MarketReferencesEnabled";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.graffiti_wall);
		
		isAdEnabled ();
		
		context = this;

		if (isAdEnabled ())
		{

			// Interstitials are cached and ads are configured only when the launching intent sets
			// the Ads_enabled extra to true.
			AdsLibBinding.cacheInterstitial (GraffitiActivity.this);

			AdsManager.shareAdsManager().configAds(this, findViewById(R.id.layoutAdsGroup), true);
		}

		// graffiti
		GraffitiWall.init(this);

		// onResume builds a new view, holder callback, painter and thread every time it runs, so
		// the ones built here are replaced.
		surfaceView = (SurfaceView) findViewById(R.id.surfaceViewGrafiti);
		holder = surfaceView.getHolder();
		holder.addCallback(new GraffitiCallbackMine());

		touchMulti = new OnMultiTouchEventPainter(this);

		surfaceView.setClickable(true);
		surfaceView.setOnTouchListener(touchMulti);

		// The thread decodes the wall at GraffitiWall.indiceListaFondoMuro when it is constructed,
		// after GraffitiWall.init has run.
		graffitiThread = new GraffitiThread(holder, this, new Handler(), 20);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The layer is sized to the whole display rather than the surface and is drawn unscaled at
		// (0, 0). A new bitmap here starts each new activity with an empty, transparent drawing.
		initCapaGraffiti(dm.widthPixels, dm.heightPixels);

		send = (ImageView) findViewById(R.id.imageViewSend);

		send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Sharing rebuilds the current background at the surface's size, as the screen
				// shows it, draws the layer over it and saves a JPEG. The wall is decoded mutable,
				// so the scaling always returns a new bitmap, even at the surface's own size.
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inMutable = true;
				final Bitmap imagen = BitmapFactory.decodeResource(v
						.getContext().getResources(),
						GraffitiWall.listaFondoMuro
								.get(GraffitiWall.indiceListaFondoMuro), options);

				final Bitmap merge = Bitmap.createScaledBitmap(imagen,
						surfaceView.getWidth(), surfaceView.getHeight(), true);

				imagen.recycle();

				Canvas canvas = new Canvas(merge);

				// The merge has the surface's size, so the layer lands unscaled at (0, 0), as doDraw
				// draws it.
				canvas.drawBitmap(capaGraffiti, 0, 0, null);

				// The file name is fixed, so each share overwrites the previous picture.
				String pathRecord = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/graffiti.jpg";

				try {
					FileOutputStream out = new FileOutputStream(pathRecord);
					merge.compress(Bitmap.CompressFormat.JPEG, 90, out);
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
					// Nothing to share without the picture.
					return;
				}

				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.putExtra(Intent.EXTRA_STREAM,
						Uri.parse("file://" + pathRecord));
				intent.putExtra(Intent.EXTRA_SUBJECT, "PlayingRapper");

				String messageText = "Look at rapper";

				try {

					// The store link is added only when the MarketReferencesEnabled extra is true.
					// A failure here is logged and the picture is still shared without the link.
					if (isAndroidMarketReferencesEnabled())

						messageText += "\n https://market.android.com/details?id=com.gi.talkingrapper";
				}

				catch (Exception ex) {
					ex.printStackTrace();
				}

				intent.putExtra(Intent.EXTRA_TEXT, messageText);
				intent.setType("image/jpeg");

				startActivityForResult(
						Intent.createChooser(intent,
								getString(R.string.share)), 1);

			}
		});

		initSurfaceView();

	}

	/**
	 * Returns the Ads_enabled boolean extra of the launching intent. It is false when the intent
	 * has no extras or lacks the key.
	 */
	private boolean isAdEnabled() {
		
		// check again parameters
		
		Bundle extras = getIntent().getExtras();

		boolean withAds = false;

		if (extras != null) {

			if (extras != null) {

				withAds = extras.getBoolean("Ads_enabled");
			}
		}

		return withAds;
	}

	/**
	 * Same lookup as isAdEnabled, for the MarketReferencesEnabled key, with false as the default.
	 */
	private boolean isAndroidMarketReferencesEnabled() {
		// check again parameters

		Bundle extras = getIntent().getExtras();

		boolean marketReferencesEnabled = false;

		if (extras != null) {

			if (extras != null) {

				marketReferencesEnabled = extras.getBoolean(MARKET_REFERENCES_ENABLED);
			}
		}

		return marketReferencesEnabled;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Hardware volume keys adjust the music stream while this screen is shown.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		FrameLayout framePadre = (FrameLayout) findViewById(R.id.FrameLayoutGraffitiPadre);

		if (surfaceView != null)
			framePadre.removeView(surfaceView);
		surfaceView = new SurfaceView(this);

		{

			holder = surfaceView.getHolder();
			holder.addCallback(new GraffitiCallbackMine());

			touchMulti = new OnMultiTouchEventPainter(this);

			surfaceView.setClickable(true);
			surfaceView.setOnTouchListener(touchMulti);

			// A new thread is needed on each resume because surfaceDestroyed stops and joins the
			// old one, and a Java thread can only be started once.
			graffitiThread = new GraffitiThread(holder, this, new Handler(), 20);

			// The layer is kept across pauses so the drawing survives. It is rebuilt only when it
			// is missing or recycled.
			if (capaGraffiti == null || capaGraffiti.isRecycled()) {
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				initCapaGraffiti(dm.widthPixels, dm.heightPixels);
			}
			if (canvasCapaGraffiti == null) {
				canvasCapaGraffiti = new Canvas(capaGraffiti);
			}

			// Index 0 places the surface behind the frame's other children.
			framePadre.addView(surfaceView, 0);
		}

		AdsManager.shareAdsManager().configAds(this,
				findViewById(R.id.layoutAdsGroup), isAdEnabled());
	}

	private void initSurfaceView() {

	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Background music played through SimpleAudioEngine stops whenever the screen leaves the
		// foreground.
		SimpleAudioEngine.sharedEngine().stopBackgroundMusic();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Stretches a bitmap onto the whole current surface, scaling each axis separately. For
	 * example, a 540x960 wall on a 1080x1800 surface gives scales of 2 and 1.875.
	 */
	private Matrix calculateMatrix(Bitmap bmp) {
		Matrix matrix = new Matrix();

		float width = surfaceView.getWidth();
		float height = surfaceView.getHeight();

		matrix.setScale(width / bmp.getWidth(), height / bmp.getHeight(), 0, 0);

		return matrix;

	}

	/**
	 * Replaces the static layer and its canvas with a new transparent ARGB_4444 bitmap, which
	 * discards any drawing. Touch painters draw into this layer through canvasCapaGraffiti.
	 */
	public void initCapaGraffiti(int win_width, int win_height) {
		capaGraffiti = Bitmap.createBitmap(win_width, win_height,
				Bitmap.Config.ARGB_4444);
		canvasCapaGraffiti = new Canvas(capaGraffiti);
	}

	public class GraffitiCallbackMine implements SurfaceHolder.Callback {

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {

		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			synchronized (graffitiThread) {
				// The thread is started only if it isn't already marked running. A thread that has
				// run before throws IllegalThreadStateException; that exception is logged and the
				// thread is interrupted.
				if (!graffitiThread.isRunning()) {
					graffitiThread.setRunning(true);
					try {
						graffitiThread.start();
					} catch (IllegalThreadStateException ie) {
						ie.printStackTrace();
						graffitiThread.interrupt();
					}
				}
			}

		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// Blocks the UI thread until the render loop exits, so no frame is drawn to a
			// destroyed surface. Interrupts are logged and the join is retried.
			boolean retry = true;
			graffitiThread.setRunning(false);
			while (retry) {
				try {
					graffitiThread.join();
					retry = false;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/* THREAD */
	public class GraffitiThread extends Thread {
		/** Indicate whether the surface has been created & is ready to draw */
		private volatile boolean mRun = false;

		/** Handle to the surface manager object we interact with */
		private SurfaceHolder mSurfaceHolder;
		private Resources res;

		public GraffitiThread(SurfaceHolder surfaceHolder, Context context,
				Handler handler, int FPS) {

			res = context.getResources();
			mSurfaceHolder = surfaceHolder;
			// Each new thread resets the shared current wall from the list index, replacing any
			// wall left over from an earlier slide.
			mBackgroundBitmapActual = BitmapFactory.decodeResource(res,
					GraffitiWall.listaFondoMuro
							.get(GraffitiWall.indiceListaFondoMuro));

		}

		/**
		 * @return the mRun
		 */
		public boolean isRunning() {
			return mRun;
		}

		/**
		 * @param running
		 *            Mandatory: mRun field (True to run thread, false to stop
		 *            thread)
		 */
		public void setRunning(boolean running) {
			mRun = running;
		}

		@Override
		public void run() {
			// ISPAUSED never changes, so every pass locks, draws and posts a frame with no sleep
			// between passes.
			boolean ISPAUSED = false;

			Canvas c;

			while (mRun) {

				c = null;

				if (!ISPAUSED)
					try {
						// lockCanvas returns null while the surface isn't ready, and then that
						// pass draws nothing.
						c = mSurfaceHolder.lockCanvas(null);
						if (c != null) {

							synchronized (mSurfaceHolder) {

								doDraw(c);

							}
						}
					}

					// Always make sure the canvas is unlocked
					finally {

						if (c != null) {

							// And finally draw the canvas data to the screen

							mSurfaceHolder.unlockCanvasAndPost(c);

						}

					}

			}

		}

		/**
		 * Draws canvas contents
		 * 
		 * @param canvas
		 *            where to draw
		 */
		protected void doDraw(Canvas canvas) {

			pintaFondo(canvas);

			// Each painter receives both the layer's canvas and the frame's canvas.
			List<TouchObject> listTouchObjectsPainter = touchMulti
					.getListTouchIDObjects();

			// Any exception, such as a concurrent modification of the list, ends this frame's
			// painting loop with a warning. The layer is still drawn afterwards.
			synchronized (listTouchObjectsPainter) {
				try {
					for (TouchObject o : listTouchObjectsPainter) {
						TouchObjectPainter top = (TouchObjectPainter) o;
						top.paint(canvasCapaGraffiti, canvas);
					}
				}

				catch (Exception e) {
					Log.w("GraffitiActivity", "* ConcurrentModification *");
				}
			}

			// The layer is drawn last, over the wall, at its full size and without scaling.
			canvas.drawBitmap(capaGraffiti, 0, 0, null);

		}

		/**
		 * x is the outgoing wall's horizontal offset during a slide. It moves 30 pixels per frame
		 * and is reset to 0 when the slide ends.
		 */
		private float x;
		/**
		 * The matrix is computed once from the first wall drawn and reused for every later wall,
		 * which assumes all walls share that size.
		 */
		private Matrix matrix;

		private void pintaFondo(Canvas canvas) {

			Matrix matrixTranslated = null;

			if (matrix == null)

				matrix = calculateMatrix(mBackgroundBitmapActual);

			// A slide runs only while a next wall is set. Nothing in this class sets one.
			if (mBackgroundBitmapSiguiente != null) {

				int dx;

				matrixTranslated = new Matrix(matrix);

				// When siguiente is true, the incoming wall enters from the right; when false, the
				// movement is mirrored from the left.
				if (siguiente) {
					x -= 30;

					// Puts the incoming wall one surface width, the width the matrix scales the
					// walls to, right of the outgoing one, e.g. width 1000 and x -30 gives 970.
					dx = (int) (surfaceView.getWidth() + x);

				} else {
					x += 30;
					dx = (int) (-surfaceView.getWidth() + x);
				}

				// The slide ends once the offset reaches a full width. With a width of 1000, x is
				// -990 after 33 frames and -1020 on the 34th, which swaps the walls; that frame
				// draws the new wall untranslated.
				if (Math.abs(x) >= surfaceView.getWidth()) {

					x = 0;

					mBackgroundBitmapActual = mBackgroundBitmapSiguiente;

					mBackgroundBitmapSiguiente = null;

				} else {
					matrixTranslated.postTranslate(dx, 0);

					canvas.drawBitmap(mBackgroundBitmapSiguiente,
							matrixTranslated, null);

					// A fresh copy is needed because the previous matrix already carries the
					// incoming wall's shift.
					matrixTranslated = new Matrix(matrix);

					matrixTranslated.postTranslate(x, 0);

				}
			}

			else {
				matrixTranslated = matrix;
				// Every frame without a slide clears GraffitiWall.desactivaFlecha.
				GraffitiWall.desactivaFlecha = false;
			}

			if (canvas != null)
				canvas.drawBitmap(mBackgroundBitmapActual, matrixTranslated,
						null);
		}

	}

	/**
	 * Slide direction, read by pintaFondo.
	 */
	public static boolean siguiente = false;

	/**
	 * Static, so the drawing outlives an activity instance until onCreate replaces the layer.
	 */
	public static Bitmap capaGraffiti;
	public static Canvas canvasCapaGraffiti;

	GraffitiThread graffitiThread;

	SurfaceHolder holder;
	/**
	 * Static and replaced in onResume. calculateMatrix and pintaFondo read the size of the current
	 * view.
	 */
	public static SurfaceView surfaceView;

	OnMultiTouchEventPainter touchMulti;

	public static Bitmap mBackgroundBitmapActual;
	/**
	 * The wall sliding in, or null when no slide is running.
	 */
	public static Bitmap mBackgroundBitmapSiguiente;

}
