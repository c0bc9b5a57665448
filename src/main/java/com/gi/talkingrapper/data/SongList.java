/*
 * Holds two parallel lists, one of view ids and one of drawable resource ids, and sets each view's
 * background back to its paired drawable. SongListener calls resetNumeros to clear every highlight
 * and then setImageViewDrawable to mark the chosen song.
 */
package com.gi.talkingrapper.data;

import android.app.Activity;
import android.widget.ImageView;

import java.util.List;

public class SongList {
	protected Activity activity;
	private List<Integer> viewIds;
	private List<Integer> resIds;
	
	public SongList(Activity act,List<Integer> viewIds,List<Integer> resIds){
		activity = act;
		this.viewIds = viewIds;
		this.resIds = resIds;
	}
	
	/**
	 * A missing view or any thrown exception is swallowed, so a bad id leaves the screen
	 * unchanged.
	 */
	public void setImageViewDrawable(int imgViewId,int newDrawableId) {
		try {
			ImageView imgView = (ImageView)activity.findViewById(imgViewId);
			if (imgView != null) {
				imgView.setBackgroundResource(newDrawableId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void resetNumeros(){
		// Pairs entries by index, so the view at index 2 gets resIds.get(2); resIds must be at
		// least as long as viewIds.
		int size = viewIds.size();
		for(int i=0;i<size;i++){
			setImageViewDrawable(viewIds.get(i), resIds.get(i));
		}
	}
	
	
	public List<Integer> getViewIds() {
		return viewIds;
	}

	public void setViewIds(List<Integer> viewIds) {
		this.viewIds = viewIds;
	}

	public List<Integer> getResIds() {
		return resIds;
	}

	public void setResIds(List<Integer> resIds) {
		this.resIds = resIds;
	}
}
