package com.gi.playinglibrary.core.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One looping player per id, started together so the tracks stay in time. Muting a track only
 * silences it; it keeps playing.
 */
public class SynchronousMultiTrack {

	private static final String TAG = SynchronousMultiTrack.class.getSimpleName();

	private final Context context;
	private final Map<Integer, MediaPlayer> players = new LinkedHashMap<Integer, MediaPlayer>();
	private final Set<Integer> prepared = new HashSet<Integer>();
	private final Set<Integer> started = new HashSet<Integer>();
	private final Set<Integer> muted = new HashSet<Integer>();

	public SynchronousMultiTrack(Context context, List<Integer> playerIds) {
		this.context = context;
		for (Integer id : playerIds) {
			players.put(id, new MediaPlayer());
		}
	}

	/**
	 * Loads a song (a path in the data directory) into a player. A started player goes on with
	 * the new song at the position of the other started tracks.
	 */
	public void changePlayerSong(int playerId, String path) {
		MediaPlayer player = players.get(playerId);
		player.reset();
		prepared.remove(playerId);
		try {
			player.setDataSource(SoundManagerBase.getExpansionApkSoundAbsolutePath(context, path));
			player.setLooping(true);
			player.prepare();
			prepared.add(playerId);
			applyVolume(playerId);
			if (started.contains(playerId)) {
				for (Integer other : started) {
					if (other != playerId && prepared.contains(other)) {
						player.seekTo(players.get(other).getCurrentPosition());
						break;
					}
				}
				player.start();
			}
		} catch (IOException e) {
			Log.w(TAG, "Cannot load " + path, e);
		}
	}

	public void mutePlayer(int playerId) {
		muted.add(playerId);
		applyVolume(playerId);
	}

	public void unmutePlayer(int playerId) {
		muted.remove(playerId);
		applyVolume(playerId);
	}

	/**
	 * Starts a player; one without a song starts once it gets one.
	 */
	public void startPlayer(int playerId) {
		started.add(playerId);
		if (prepared.contains(playerId)) {
			players.get(playerId).start();
		}
	}

	public void release() {
		for (MediaPlayer player : players.values()) {
			player.release();
		}
		players.clear();
		prepared.clear();
		started.clear();
	}

	private void applyVolume(int playerId) {
		float volume = muted.contains(playerId) ? 0f : 1f;
		players.get(playerId).setVolume(volume, volume);
	}
}
