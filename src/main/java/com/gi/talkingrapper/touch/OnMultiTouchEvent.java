package com.gi.talkingrapper.touch;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one TouchObject per finger across events: existing objects claim their touches first, and
 * each touch left over gets a new object.
 */
public class OnMultiTouchEvent implements View.OnTouchListener {

	private List<TouchObject> listTouchIDObjects;
	Context context;
	boolean touchEnabled;

	public OnMultiTouchEvent(Context context) {
		super();
		this.context = context;
		touchEnabled = true;
		listTouchIDObjects = new ArrayList<TouchObject>();
	}

	public boolean onTouch(View v, MotionEvent event) {
		boolean result = false;
		// While touchEnabled is false, events are ignored and the tracked objects stay as they
		// are.
		if (touchEnabled) {
			List<UITouch> listUITouch = UITouch.getTouches(event);
			// Se mueve por la lista de objetos asignados a cada dedo.
			for (int i = listTouchIDObjects.size() - 1; i >= 0; i--) {
				TouchObject touchObject = listTouchIDObjects.get(i);
				// A matched TouchObject removes its UITouch from listUITouch, so afterwards the
				// list holds only touches nobody claimed.
				if (!touchObject.onTouch(listUITouch)) {
					listTouchIDObjects.remove(i);
				}
			}
			// los que continuan a los nuevos
			for (UITouch uiTouch : listUITouch) {
				listTouchIDObjects.add(getTouchObject(uiTouch));
			}
		}
		return result;
	}

	/**
	 * Que se debe instanciar en cada evento de toque.<br>
	 * Por defecto se crea un TouchObject.
	 */
	protected TouchObject getTouchObject(UITouch t) {
		return new TouchObject(context, t);
	}

	public List<TouchObject> getListTouchIDObjects() {
		return listTouchIDObjects;
	}

	/**
	 * The list given here must be mutable, because onTouch adds and removes entries.
	 */
	public void setListTouchIDObjects(List<TouchObject> listTouchIDObjects) {
		this.listTouchIDObjects = listTouchIDObjects;
	}

}
