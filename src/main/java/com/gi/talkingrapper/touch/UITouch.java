package com.gi.talkingrapper.touch;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * One pointer of a MotionEvent: its id, position and action in TouchObject's ACTION_* values.
 * Two touches are equal when they have the same pointer id.
 */
public class UITouch {

	private int pointerId;
	private float x;
	private float y;
	private int action;

	public UITouch(int pointerId, float x, float y, int action) {
		this.pointerId = pointerId;
		this.x = x;
		this.y = y;
		this.action = action;
	}

	/**
	 * One touch per pointer of the event, in a list the caller may change. The pointer that goes
	 * down or up in ACTION_POINTER_DOWN/UP gets DOWN/UP, the others MOVE.
	 */
	public static List<UITouch> getTouches(MotionEvent event) {
		List<UITouch> touches = new ArrayList<UITouch>();
		int actionMasked = event.getActionMasked();
		int actionIndex = event.getActionIndex();
		for (int i = 0; i < event.getPointerCount(); i++) {
			int action;
			switch (actionMasked) {
			case MotionEvent.ACTION_DOWN:
				action = TouchObject.ACTION_DOWN;
				break;
			case MotionEvent.ACTION_UP:
				action = TouchObject.ACTION_UP;
				break;
			case MotionEvent.ACTION_CANCEL:
				action = TouchObject.ACTION_CANCEL;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				action = i == actionIndex ? TouchObject.ACTION_DOWN : TouchObject.ACTION_MOVE;
				break;
			case MotionEvent.ACTION_POINTER_UP:
				action = i == actionIndex ? TouchObject.ACTION_UP : TouchObject.ACTION_MOVE;
				break;
			default:
				action = TouchObject.ACTION_MOVE;
				break;
			}
			touches.add(new UITouch(event.getPointerId(i), event.getX(i), event.getY(i), action));
		}
		return touches;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public int getAction() {
		return action;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof UITouch && ((UITouch) o).pointerId == pointerId;
	}

	@Override
	public int hashCode() {
		return pointerId;
	}

}
