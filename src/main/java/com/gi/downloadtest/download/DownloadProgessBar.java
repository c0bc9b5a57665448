/*
 * Custom progress bar that draws its current progress as a white percentage label centred over the
 * bar, with the text size taken from a dimension resource. Each redraw also hands the bar to the
 * attached download object.
 */
package com.gi.downloadtest.download;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.gi.downloadtest.R;

/**
 * Progress bar that draws its percentage as centered text.
 * 
 */
public class DownloadProgessBar extends ProgressBar {

	/** The progress text. */
	private String progressText = "0%";

	/** The paint. */
	private Paint paint;

	private Download downloader;

	public DownloadProgessBar(Context aContext, AttributeSet attrs) {
		super(aContext, attrs);
		paint = new Paint();
		paint.setColor(Color.WHITE);
	}

	public DownloadProgessBar(Context aContext, AttributeSet attrs, int defStyle) {
		super(aContext, attrs, defStyle);
		paint = new Paint();
		paint.setColor(Color.WHITE);
	}

	public void setDownloader(Download aDownloader) {
		downloader = aDownloader;
	}

	public void setProgressText(String aText) {
		progressText = aText;
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		// setDownloader must be called before the bar is first drawn, because every draw registers
		// the bar with that download.
		downloader.setProgressBar(this);
		super.onDraw(canvas);
		// Rebuilds the label from the current progress on every draw, so text passed to
		// setProgressText earlier is replaced; progress 42 gives "42%".
		setProgressText(this.getProgress() + "%");
		Rect aRect = new Rect();
		paint.setTextSize(this.getResources().getDimension(R.dimen.progressTextSize));
		paint.getTextBounds(progressText, 0, progressText.length(), aRect);

		/** Figure out the offset to draw the text */
		int xPos = (getWidth() / 2) - aRect.centerX();
		// Worked example: with height 40 and text bounds from top -20 to bottom 0, centerY is -10,
		// so yPos is 20 - (-10) = 30, and the text spans 10 to 30, centred vertically.
		int yPos = (getHeight() / 2) - aRect.centerY();
		canvas.drawText(progressText, xPos, yPos, paint);
	}
}
