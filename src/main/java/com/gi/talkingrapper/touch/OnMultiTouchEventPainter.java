/*
 * Swaps the per-finger object its parent creates for one that paints, so each new touch becomes a
 * TouchObjectPainter.
 */
package com.gi.talkingrapper.touch;

import android.content.Context;

public class OnMultiTouchEventPainter extends OnMultiTouchEvent {

	public OnMultiTouchEventPainter(Context context) {
		super(context);
	}

	@Override
	protected TouchObject getTouchObject(UITouch t) {
		return new TouchObjectPainter(context, t);
	}

}
