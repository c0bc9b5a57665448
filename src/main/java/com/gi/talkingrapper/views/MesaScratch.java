package com.gi.talkingrapper.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.gi.playinglibrary.core.data.AnimationConfig;
import com.gi.playinglibrary.core.utils.SoundManagerBase;
import com.gi.talkingrapper.Playing;
import com.gi.talkingrapper.R;

import java.io.IOException;

/**
 * Plays one looping track on a static MediaPlayer shared by every instance, and spins the
 * turntable image while it plays.
 */
public class MesaScratch 
{
	/**
	 * Static, so any MesaScratch reuses and stops the player another one started. It is null again
	 * after stopAndReleaseMusic.
	 */
	private static MediaPlayer scratchMusic;
	private Context context;
	/**
	 * These are the values stored in statePlayingMusic.
	 */
	public static int STATE_PLAY_MUSIC_TAG = 1;
	public static int STATE_STOP_MUSIC_TAG = 2;
	public static int STATE_STOP_RESUME_MUSIC_TAG = 4;
	public static int statePlayingMusic;
	
	public MesaScratch(Context context)
	{
		super();
		this.context = context;
	}
	
	public void playMusic(String fileName, AnimationConfig.LocationResources sound_resource)
	{
		
		// Stop and reset put an existing player back in the idle state, so a new data source can
		// be set on it.
		if( scratchMusic != null ) {
			scratchMusic.stop();
			scratchMusic.reset();
			// reset clears looping, so the reused player gets it again.
			scratchMusic.setLooping(true);
		} else {
			// Only a newly created player gets the stream type and completion listener set here.
			scratchMusic = new MediaPlayer();

			scratchMusic.setAudioStreamType(AudioManager.STREAM_MUSIC);
			scratchMusic.setLooping(true);
			scratchMusic.setOnCompletionListener(new OnCompletionListener() 
			{
				public void onCompletion(MediaPlayer mp) 
				{
					stopAndReleaseMusic();
				}
			});
		}
		
		try {
			switch (sound_resource) 
			{
				case In_external_storage:
					scratchMusic.setDataSource(fileName);
					break;
					
				case In_expansion_files:
					fileName = SoundManagerBase.getExpansionApkSoundAbsolutePath(context,fileName);
					scratchMusic.setDataSource(fileName);
					break;
					
				// The asset is read through a descriptor with start offset and length, because it
				// may sit inside the package rather than in a file of its own. The descriptor is
				// closed once the player has been given it, or has failed to take it.
				case In_assets:
					AssetManager asset = context.getResources().getAssets();
					AssetFileDescriptor afd;
					afd = asset.openFd(fileName);
					
					try {
						scratchMusic.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
					} finally {
						afd.close();
					}
					break;
					
				// Any other location sets no data source.
				default:
					break;
			}
			
			// A failed prepare only shows a toast, and execution goes on to start.
			try {
				scratchMusic.prepare();
			} catch (IOException e) {
				Toast toastFormatoNoSoportado = Toast.makeText(context, context.getString(R.string.format_not_supported), 2000);
				toastFormatoNoSoportado.show();
			}
			scratchMusic.start();
			// This is set only if start returned without throwing, and the rotation starts only
			// then too.
			statePlayingMusic = STATE_PLAY_MUSIC_TAG;
			rotatePlato();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void rotatePlato() {
		// The context must be an Activity. The null check covers layouts without the turntable
		// view.
		ImageView plato = (ImageView) ((Activity) context).findViewById(R.id.IVplato);
		if (plato != null) {
			plato.startAnimation(getRotateAnimation());
		}
	}
	
	public void playMusic(Uri uriFicheroAudio) {
		if( scratchMusic != null ) {
			scratchMusic.stop();
			scratchMusic.reset();
			scratchMusic.setLooping(true);
		}
		else {
			scratchMusic = new MediaPlayer();

			scratchMusic.setAudioStreamType(AudioManager.STREAM_MUSIC);
			scratchMusic.setLooping(true);
			scratchMusic.setOnCompletionListener(new OnCompletionListener() {
				public void onCompletion(MediaPlayer mp) {
					stopAndReleaseMusic();
				}
			});
		}
		try {
			scratchMusic.setDataSource(context, uriFicheroAudio);
			try {
				scratchMusic.prepare();
			} catch (IOException e) {
				Toast toastFormatoNoSoportado = Toast.makeText(context, context.getString(R.string.format_not_supported), 2000);
				toastFormatoNoSoportado.show();
			}
			scratchMusic.start();
			statePlayingMusic = STATE_PLAY_MUSIC_TAG;
			rotatePlato();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void resumeMusic(Uri uriFicheroAudio)
	{
		if ( scratchMusic != null )
		{
			// The position is read before either branch and restored by seekTo afterwards.
			int posicion = scratchMusic.getCurrentPosition();
			// With a URI the track is loaded again through playMusic. Without one, the current
			// player is started again, after a new prepare only if it was stopped.
			if (uriFicheroAudio != null) {
				playMusic(uriFicheroAudio);
			}
			else {
				try 
				{
					scratchMusic.setLooping(true);
					if (statePlayingMusic == STATE_STOP_MUSIC_TAG) {
						try {
							scratchMusic.prepare();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					scratchMusic.start();
					statePlayingMusic = STATE_PLAY_MUSIC_TAG;
					rotatePlato();
				} 
				catch 
				(IllegalStateException e) 
				{
					e.printStackTrace();
				}
			}	
			scratchMusic.seekTo(posicion);
		}
	}
	
	public void pauseMusic()
	{
		if ( scratchMusic != null )
		{
			try 
			{
				scratchMusic.pause();
			} 
			catch 
			(IllegalStateException e) 
			{
				e.printStackTrace();
			}
		}
	}
	
	public void stopMusic()
	{
		if ( scratchMusic != null )
		{
			// The player is kept for reuse, with its track. stopAndReleaseMusic frees it instead,
			// and the next playMusic builds a new one.
			scratchMusic.stop();
			
			// Cambio de imagen de reproduccion
			Playing.playDJ.setImageDrawable(context.getResources().getDrawable(R.drawable.dj_play));
			Playing.plato.clearAnimation();
			statePlayingMusic = STATE_STOP_MUSIC_TAG;
		}
	}
	
	public void stopAndReleaseMusic()
	{
		if ( scratchMusic != null )
		{
			scratchMusic.stop();
			scratchMusic.reset();
			scratchMusic.release();
			scratchMusic = null;
			statePlayingMusic = STATE_STOP_MUSIC_TAG;
			
			// Cambio de imagen de reproduccion
			Playing.playDJ.setImageDrawable(context.getResources().getDrawable(R.drawable.dj_play));
			Playing.plato.clearAnimation();
		}
	}
	
	private RotateAnimation getRotateAnimation()
	{
		// One full turn about the view's centre every 3000 ms, repeated forever at a constant
		// speed.
		RotateAnimation rotation  = new RotateAnimation( 0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f );
		rotation.setFillAfter( true );
		rotation.setDuration( 3000 );
		rotation.setRepeatCount(Animation.INFINITE);
		rotation.setInterpolator( new LinearInterpolator() );
		
		return rotation;
	}

	public MediaPlayer getScratchMusic() {
		return scratchMusic;
	}

	/**
	 * Replaces the player shared by all instances.
	 */
	public static void setScratchMusic(MediaPlayer scratchMusic) {
		MesaScratch.scratchMusic = scratchMusic;
	}
	
}
