/*
 * Drives a beat box screen of three looping backing tracks, bass, drums and piano synth, played
 * together by one SynchronousMultiTrack. All state is static: init builds the players, starts all
 * three muted and wires the buttons. An instrument button toggles mute on its player and shows the
 * current song number, tapping that number steps to the next song, and the top panel cycles the
 * piano mode and its title image. saveTracks and restoreTracks keep song indices and on states
 * across a rebuild. restoreTracks needs init to have run first because it clicks the buttons init
 * wires.
 */
package com.gi.talkingrapper.views;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gi.playinglibrary.core.cacheo.PlayingData;
import com.gi.playinglibrary.core.data.Song;
import com.gi.playinglibrary.core.utils.SoundManagerBase;
import com.gi.playinglibrary.core.utils.SynchronousMultiTrack;
import com.gi.playinglibrary.core.views.BasicView;
import com.gi.talkingrapper.R;
import com.gi.talkingrapper.constants.Constants;

import java.util.ArrayList;
import java.util.List;

public class BeatBoxView {

	/**
	 * Index into RAPERO_PIANO_DRAWABLES_TITLES and Constants.PIANO_MODES, stepped by the panel
	 * click and wrapping after the last title.
	 */
	public static int musicMode = 0;

	/**
	 * Highest song index, so each instrument cycles through indices 0 to 7, shown as 1 to 8; each
	 * song list needs at least eight entries.
	 */
	public static final int SONG_LIMIT = 7;

	/**
	 * True while the matching player is unmuted and its song number is shown.
	 */
	private static boolean guitarraOnFire = false;
	private static boolean bomboOnFire = false;
	private static boolean tecladoOnFire = false;

	/**
	 * Current song index per button: guitarra drives the bass player, bombo the drums and teclado
	 * the piano. Each stays null until the first init sets it to 0.
	 */
	private static Integer indiceGuitarra;
	private static Integer indiceBombo;
	private static Integer indiceTeclado;

	/**
	 * Copies taken by saveTracks; init loads these songs and restoreTracks copies them back.
	 */
	private static Integer indexBassTmp;
	private static Integer indexDrumsTmp;
	private static Integer indexPianoTmp;

	private static boolean drumsOnTmp;
	private static boolean bassOnTmp;
	private static boolean pianoOnTmp;

	private static LinearLayout pantallaMesa;
	private static ImageView tipoMusica;
	private static ImageButton guitarra;
	private static TextView numCancionGuitarra;
	private static ImageButton bombo;
	private static TextView numCancionBombo;
	private static ImageButton teclado;
	private static TextView numCancionTeclado;

	private static SynchronousMultiTrack multiTrackManager;

	private static final int[] RAPERO_PIANO_DRAWABLES_TITLES = {
			R.drawable.mesa_pantalla_0,	R.drawable.mesa_pantalla_1,
			R.drawable.mesa_pantalla_2,	R.drawable.mesa_pantalla_3,
			R.drawable.mesa_pantalla_4
	};

	private static SoundManagerBase soundM;

	/**
	 * Looked up by name in PlayingData; a null list leaves that player without a song, and number
	 * taps then change no song.
	 */
	static List<Song> songBass, songDrums, songPianoSynth;


	/**
	 * Player ids given to createSynchronousMultiTrack.
	 */
	private static final int FONDO_BASS = 0;
	private static final int FONDO_DRUMS = 1;
	private static final int FONDO_PIANO = 2;

	/**
	 * Keys into PlayingData.getMapSounds().
	 */
	private static final String FONDO_DRUMS_NAME = "drums";
	private static final String FONDO_BASS_NAME = "bass";
	private static final String FONDO_PIANOSYNTH_NAME = "pianoSynth";


	public static void init(Activity activty, BasicView character) {
        List<Integer> listaPlayers = new ArrayList<Integer>();
        listaPlayers.add(FONDO_BASS);
        listaPlayers.add(FONDO_DRUMS);
        listaPlayers.add(FONDO_PIANO);

        // Releases the players of any earlier init before the new multitrack replaces the
        // reference.
        releaseAllSounds();

		soundM = character.getSoundManager();
		multiTrackManager = soundM.createSynchronousMultiTrack(listaPlayers);




		songBass = PlayingData.getMapSounds().get(FONDO_BASS_NAME);
		songDrums = PlayingData.getMapSounds().get(FONDO_DRUMS_NAME);
		songPianoSynth = PlayingData.getMapSounds().get(FONDO_PIANOSYNTH_NAME);
		if(songBass != null){
			// Uses the song saved by saveTracks, or the first one.
			multiTrackManager.changePlayerSong(FONDO_BASS, songBass.get(indexBassTmp==null ? 0 : indexBassTmp).getSongPath());
		}

		if(songDrums != null){
			multiTrackManager.changePlayerSong(FONDO_DRUMS, songDrums.get(indexDrumsTmp==null ? 0  : indexDrumsTmp).getSongPath());
		}

		if(songPianoSynth != null){
	        multiTrackManager.changePlayerSong(FONDO_PIANO, songPianoSynth.get(indexPianoTmp==null ? 0  : indexPianoTmp).getSongPath());
		}
        // All three start together but muted, so they stay in step; the buttons only toggle mute
        // and never restart a player.
        for (Integer i : listaPlayers) {
        	multiTrackManager.mutePlayer(i);
            multiTrackManager.startPlayer(i);
        }

        // Set to 0 only on the first init; later inits keep the indices left from before.
        if (indiceBombo == null) {
        	indiceBombo = 0;
        }

        if (indiceGuitarra == null) {
        	indiceGuitarra = 0;
        }

        if (indiceTeclado == null) {
        	indiceTeclado = 0;
        }

		pantallaMesa = (LinearLayout) activty.findViewById(R.id.PantallaBeatBox);
		tipoMusica = (ImageView) activty.findViewById(R.id.imageViewTipoMusica);
		guitarra = (ImageButton) activty.findViewById(R.id.guitarra);
		numCancionGuitarra = (TextView)activty.findViewById(R.id.textViewNumCancionGuitarra);
		bombo = (ImageButton) activty.findViewById(R.id.bombo);
		numCancionBombo = (TextView)activty.findViewById(R.id.TextViewNumCancionBombo);
		teclado = (ImageButton) activty.findViewById(R.id.teclado);
		numCancionTeclado = (TextView)activty.findViewById(R.id.TextViewNumCancionTeclado);


		// Matches the UI to the players just muted: every button off and every song number hidden.
		reiniciaGraficos();



		pantallaMesa.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With five titles, mode 4 wraps to (4 + 1) % 5 = 0.
				musicMode = (musicMode + 1) % (RAPERO_PIANO_DRAWABLES_TITLES.length);

				Drawable activo = v.getContext().getResources().getDrawable(RAPERO_PIANO_DRAWABLES_TITLES[musicMode]);
				// Two 200 ms steps: move2 slides the old image out to the left, then the listener
				// swaps in the new image and move slides it in from the right.
				Animation move = new TranslateAnimation(Animation.RELATIVE_TO_SELF , 1, Animation.RELATIVE_TO_SELF , 0, Animation.RELATIVE_TO_SELF , 0, Animation.RELATIVE_TO_SELF , 0);
				move.setDuration(200);
				Animation move2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF , 0, Animation.RELATIVE_TO_SELF , -1, Animation.RELATIVE_TO_SELF , 0, Animation.RELATIVE_TO_SELF , 0);
				move2.setDuration(200);
				move2.setAnimationListener(new SecuenciaAnimacionListener(activo, tipoMusica, move));
				tipoMusica.startAnimation(move2);
				// The piano sound set switches right away, without waiting for the animation.
				soundM.changePianoSoundList(Constants.PIANO_MODES[musicMode]);
			}
		});

		guitarra.setOnClickListener(new View.OnClickListener()
        {
        	public void onClick(View v)
        	{
        		if(!guitarraOnFire)
        		{
        			guitarra.setBackgroundResource(R.drawable.right_btn_micro_on);
        			numCancionGuitarra.setVisibility(View.VISIBLE);
                    multiTrackManager.unmutePlayer(FONDO_BASS);
                    // Shows the index one-based, so index 0 reads 1.
                    numCancionGuitarra.setText(Integer.toString(indiceGuitarra+1));
        			guitarraOnFire = true;

        		} else {
        			guitarra.setBackgroundResource(R.drawable.right_btn_micro);
        			numCancionGuitarra.setVisibility(View.GONE);
                    multiTrackManager.mutePlayer(FONDO_BASS);
        			guitarraOnFire = false;
        		}
        	}
        });

		numCancionGuitarra.setOnClickListener(new View.OnClickListener()
        {
        	public void onClick(View v)
        	{
        		indiceGuitarra++;
        		// Wraps after SONG_LIMIT: index 7 steps to 8, which resets to 0.
        		if(indiceGuitarra > SONG_LIMIT){
        			indiceGuitarra = 0;
        		}

        		String path;
        		if(songBass != null){
        			path = songBass.get(indiceGuitarra).getSongPath();
        			// Swaps the bass player's song but leaves its mute state as it was, so a muted
        			// player stays silent.
        			multiTrackManager.changePlayerSong(FONDO_BASS, path);
            		numCancionGuitarra.setText(Integer.toString(indiceGuitarra + 1));
        		}


            }
        });

		bombo.setOnClickListener(new View.OnClickListener()
        {
        	public void onClick(View v)
        	{
        		if(!bomboOnFire)
        		{
        			bombo.setBackgroundResource(R.drawable.right_btn_bombo_on);
        			numCancionBombo.setVisibility(View.VISIBLE);
                    multiTrackManager.unmutePlayer(FONDO_DRUMS);
                    numCancionBombo.setText(Integer.toString(indiceBombo+1));
        			bomboOnFire = true;

        		} else {
        			bombo.setBackgroundResource(R.drawable.right_btn_bombo);

        			numCancionBombo.setVisibility(View.GONE);
                    multiTrackManager.mutePlayer(FONDO_DRUMS);

        			bomboOnFire = false;
        		}
        	}
        });

		numCancionBombo.setOnClickListener(new View.OnClickListener()
        {
        	public void onClick(View v)
        	{
        		indiceBombo++;

        		if(indiceBombo > SONG_LIMIT)
        		{
        			indiceBombo = 0;
        		}
        		String path;
        		if(songDrums != null){
        			path = songDrums.get(indiceBombo).getSongPath();
                    multiTrackManager.changePlayerSong(FONDO_DRUMS, path);
            		numCancionBombo.setText(Integer.toString(indiceBombo + 1));
        		}else{
        			Log.e("BeatBoxView", "pathDrums = " + songDrums);
        		}

            }
        });

		teclado.setOnClickListener(new View.OnClickListener()
        {
        	public void onClick(View v)
        	{
        		if(!tecladoOnFire)
        		{
        			teclado.setBackgroundResource(R.drawable.right_btn_teclado_on);
        			numCancionTeclado.setVisibility(View.VISIBLE);
                    multiTrackManager.unmutePlayer(FONDO_PIANO);
    				numCancionTeclado.setText(Integer.toString(indiceTeclado+1));
        			tecladoOnFire = true;

        		} else {
        			teclado.setBackgroundResource(R.drawable.right_btn_teclado);
        			numCancionTeclado.setVisibility(View.GONE);
                    multiTrackManager.mutePlayer(FONDO_PIANO);
        			tecladoOnFire = false;
        		}
        	}
        });

		numCancionTeclado.setOnClickListener(new View.OnClickListener()
        {
        	public void onClick(View v)
        	{
        		indiceTeclado++;
        		if(indiceTeclado > SONG_LIMIT){
        			indiceTeclado = 0;
        		}

        		String path;
        		if(songPianoSynth != null){
        			path = songPianoSynth.get(indiceTeclado).getSongPath();
                    multiTrackManager.changePlayerSong(FONDO_PIANO, path);
        			numCancionTeclado.setText(Integer.toString(indiceTeclado + 1));
        		}
            }
        });
	}

	/**
	 * Resets only the visuals and on flags and never mutes a player, so init mutes the players
	 * before calling it.
	 */
	private static void reiniciaGraficos() {
		guitarra.setBackgroundResource(R.drawable.right_btn_micro);
		bombo.setBackgroundResource(R.drawable.right_btn_bombo);
		teclado.setBackgroundResource(R.drawable.right_btn_teclado);

		numCancionGuitarra.setVisibility(View.GONE);
		numCancionBombo.setVisibility(View.GONE);
		numCancionTeclado.setVisibility(View.GONE);

		tecladoOnFire = false;
		guitarraOnFire = false;
		bomboOnFire = false;
	}

	public static void releaseAllSounds(){
		if(multiTrackManager!=null){
			multiTrackManager.release();
		}
	}

	/**
	 * Snapshots song indices and on states for init and restoreTracks to reuse.
	 */
	public static void saveTracks(){
		indexBassTmp = indiceGuitarra;
		indexDrumsTmp = indiceBombo;
		indexPianoTmp = indiceTeclado;

		drumsOnTmp = bomboOnFire;
		bassOnTmp = guitarraOnFire;
		pianoOnTmp = tecladoOnFire;
	}

	public static SoundManagerBase getSoundM() {
		return soundM;
	}

	/**
	 * Chains two animations on one view: when the first ends it sets the new background and starts
	 * the second.
	 */
	public static class SecuenciaAnimacionListener implements Animation.AnimationListener{
		private Drawable drawable;
		private View v;
		private Animation animation;

		public SecuenciaAnimacionListener(Drawable drawable, View v, Animation animation) {
			super();
			this.drawable = drawable;
			this.v = v;
			this.animation = animation;
		}

		@Override
		public void onAnimationStart(Animation animation) {}

		@Override
		public void onAnimationRepeat(Animation animation) {}

		@Override
		public void onAnimationEnd(Animation animation) {
			v.setBackgroundDrawable(drawable);
			v.startAnimation(this.animation);
		}
	}

	/**
	 * Does nothing unless saveTracks has run. Each saved on state is replayed by a click, which
	 * turns the button on only because init just cleared every flag. Calling it again without init
	 * would toggle those buttons back off.
	 */
	public static void restoreTracks(){
		if(indexBassTmp != null){
			indiceGuitarra = indexBassTmp;
			indiceBombo = indexDrumsTmp;
			indiceTeclado = indexPianoTmp;

			if(bassOnTmp){
				guitarra.performClick();
			}
			if(drumsOnTmp){
				bombo.performClick();
			}
			if(pianoOnTmp){
				teclado.performClick();
			}
		}
	}


}
