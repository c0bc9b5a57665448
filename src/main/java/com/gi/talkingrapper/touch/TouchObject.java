/*
 * Follows one finger across touch events and plays a looping spray sound while it is down.
 * OnMultiTouchEvent passes each event's touches to onTouch. The object claims its own touch from
 * that list and plays the sound unless the paint colour is transparent. It returns false once the
 * finger lifts or disappears, and the caller then drops it.
 */
package com.gi.talkingrapper.touch;

import android.content.Context;
import android.media.MediaPlayer;

import com.gi.playinglibrary.core.utils.SoundManagerBase;
import com.gi.talkingrapper.R;
import com.gi.talkingrapper.views.graffiti.GraffitiWall;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public class TouchObject {

	/**
	 * Same numbers as MotionEvent's ACTION_DOWN, ACTION_UP, ACTION_MOVE and ACTION_CANCEL.
	 */
	public static final int ACTION_DOWN = 0;
	public static final int ACTION_UP = 1;
	public static final int ACTION_MOVE = 2;
	public static final int ACTION_CANCEL = 3;

	int stateTouch = ACTION_DOWN;

	UITouch uiTouch;

	String soundPath = "audio/grafiti/spray_loop.wav";
	private MediaPlayer mp;
	Context context;

	public TouchObject(Context context, UITouch uiTouch) {
		this.uiTouch = uiTouch;
		this.context = context;
		try {
			soundPath = SoundManagerBase.getExpansionApkSoundAbsolutePath(
					context, soundPath);
			mp = new MediaPlayer();
			mp.setDataSource(soundPath);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public boolean onTouch(List<UITouch> listUITouch) {
		boolean listen = false;
		int index = listUITouch.indexOf(uiTouch);
		if (index != -1 && listUITouch.get(index).getAction() != ACTION_UP) {
			listen = true;
			if (GraffitiWall.paintColor != R.color.transparente) {
				if (mp != null && !mp.isPlaying()) {
					try {
						mp.prepare();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

					mp.start();
				}

			}
			// Keeps the newest sample of this finger so later reads see its current position.
			uiTouch = listUITouch.get(index);
			stateTouch = ACTION_MOVE;
		} else {
			// mp is null when the spray sound was not found.
			if (mp != null) {
				mp.stop();
				// The caller drops this object now, so its player goes too.
				mp.release();
			}

			stateTouch = ACTION_UP;
		}
		if (index != -1) {
			// Removing the claimed touch leaves only unclaimed touches in the list, and
			// OnMultiTouchEvent then creates new objects from those.
			listUITouch.remove(index);
		}
		return listen;
	}
}
