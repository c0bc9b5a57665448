/*
 * Paints or erases on the graffiti layer for one finger. When the shared paint colour is the
 * transparent one, each paint call fades a square of pixels around the finger and stamps a rag
 * image on a second canvas. Otherwise it draws a round-capped stroke from the previous position to
 * the current one.
 */
package com.gi.talkingrapper.touch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.gi.talkingrapper.GraffitiActivity;
import com.gi.talkingrapper.R;
import com.gi.talkingrapper.views.graffiti.GraffitiWall;

public class TouchObjectPainter extends TouchObject {

	private int rango = 50;
	private Paint paint;
	private float lastX;
	private float lastY;

	/**
	 * Decoded once and shared by every painter; it is decoded again only if it was recycled.
	 */
	private static Bitmap bmpTrapo;

	public TouchObjectPainter(Context context, UITouch uiTouch) {
		super(context, uiTouch);
		paint = new Paint();
		paint.setAntiAlias(false);
		paint.setFilterBitmap(false);
		lastX = uiTouch.getX();
		lastY = uiTouch.getY();
		if (bmpTrapo == null || bmpTrapo.isRecycled()) {
			bmpTrapo = BitmapFactory.decodeResource(context.getResources(), R.drawable.bayeta);
		}
	}

	public boolean paint(Canvas canvasGraffiti, Canvas trapo) {
		boolean resul = false;
		paint.setColor(context.getResources().getColor(GraffitiWall.paintColor));
		paint.setStrokeWidth(GraffitiWall.paintGrosor);

		float x = uiTouch.getX();
		float y = uiTouch.getY();

		if (GraffitiWall.paintColor == R.color.transparente) {

			int iX = (int) x;
			int iY = (int) y;
			int colorAlpha, colorRGB, colorBlue, colorRed, colorGreen;
			// Covers a 100 by 100 square, from 50 pixels left of and above the finger to 49 right
			// of and below it.
			for (int i = iX - rango; i < iX + rango; i++) {
				for (int j = iY - rango; j < iY + rango; j++) {
					try {
						colorRGB = GraffitiActivity.capaGraffiti.getPixel(i, j);
						colorAlpha = Color.alpha(colorRGB);
						colorBlue = Color.blue(colorRGB);
						colorRed = Color.red(colorRGB);
						colorGreen = Color.green(colorRGB);

						// Faint pixels are cleared outright and others lose half their alpha, so
						// alpha 200 goes to 100, 50, 25 and then 0 over four passes.
						if (colorAlpha <= 35) {
							colorRGB = 0;
						} else {
							colorAlpha = colorAlpha / 2;
							colorRGB = Color.argb(colorAlpha, colorRed, colorGreen, colorBlue);
						}
						GraffitiActivity.capaGraffiti.setPixel(i, j, colorRGB);
					} catch (Exception e) {
					}
				}
			}

			trapo.drawBitmap(bmpTrapo, x - (bmpTrapo.getWidth() / 2), y - (bmpTrapo.getHeight() / 2), null);

		} else {
			// The circles at both ends give the segment rounded caps, so consecutive segments join
			// without gaps.
			canvasGraffiti.drawCircle(lastX, lastY, GraffitiWall.paintGrosor / 2.0F, paint);
			canvasGraffiti.drawLine(lastX, lastY, x, y, paint);
			canvasGraffiti.drawCircle(x, y, GraffitiWall.paintGrosor / 2.0F, paint);
		}
		lastX = x;
		lastY = y;
		int action = uiTouch.getAction();
		// Returns false once the finger is lifted or the touch is cancelled.
		if (action == ACTION_UP || action == ACTION_CANCEL) {
			resul = false;
		} else {
			resul = true;
		}
		return resul;
	}
}
