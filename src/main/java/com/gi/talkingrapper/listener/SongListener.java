/*
 * Abstract click handler for one song button that works as a toggle. Clicking a song that isn't
 * current starts it through the subclass's djSpinThatShit and marks its button with the pressed
 * drawable. Clicking the current song again stops the sound manager and clears every mark.
 * currentSong and playingSong are static, so all song buttons share one selection.
 */
package com.gi.talkingrapper.listener;

import android.view.View;

import com.gi.playinglibrary.PlayingActivity;
import com.gi.playinglibrary.core.utils.SoundManagerBase;
import com.gi.playinglibrary.core.views.BasicView;
import com.gi.talkingrapper.data.SongList;

public abstract class SongListener implements View.OnClickListener {

	/**
	 * -1 means no song is selected; it is shared by every instance.
	 */
	private static int currentSong = -1;
	private BasicView character;
	private int pressedResId;

	public static boolean playingSong;
	protected SongList songList;
	protected String songsCollectionName;
	protected int songNum;
	protected boolean lockedByInApp;

	public SongListener(BasicView character, SongList songList, String songsCollectionName, int songNum, int pressedResId, boolean lockedByInApp) {
		this.character = character;
		this.songList = songList;
		this.songsCollectionName = songsCollectionName;
		// Negative numbers are clamped, so -3 becomes 0 and indexes the first button.
		if (songNum < 0) {
			this.songNum = 0;
		} else {
			this.songNum = songNum;
		}

		this.lockedByInApp = lockedByInApp;
		this.pressedResId = pressedResId;
	}

	@Override
	public void onClick(View view) {
		// Clears every highlight first, so at most the clicked button ends up marked.
		songList.resetNumeros();
		if (character != null) {
			SoundManagerBase soundM = character.getSoundManager();
			if (soundM != null) {
				if (currentSong != songNum) {
					playingSong = true;
					// The song starts and becomes current even when it is locked; the lock only
					// controls the highlight below.
					djSpinThatShit(soundM);
					currentSong = songNum;

					if (lockedByInApp) {
						if (PlayingActivity.desbloqueada) {
							currentSong = songNum;
							// songNum indexes viewIds, so it must be below the list's size.
							songList.setImageViewDrawable(songList.getViewIds().get(songNum), pressedResId);
						}
					} else {
						currentSong = songNum;
						songList.setImageViewDrawable(songList.getViewIds().get(songNum), pressedResId);
					}
				} else {
					soundM.stop();
					playingSong = false;
					currentSong = -1;
					songList.resetNumeros();
				}
			}
		}
	}

	/**
	 * Clears the shared selection, so the next click on any button starts a song instead of
	 * stopping one.
	 */
	public static void resetCurrentSong() {
		currentSong = -1;
	}

	/**
	 * Subclasses start the actual song with the given sound manager.
	 */
	protected abstract void djSpinThatShit(SoundManagerBase soundM);

}
