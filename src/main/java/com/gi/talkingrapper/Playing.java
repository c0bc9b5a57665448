/*
 * Drives the rapper character screen, switching between three modes: record (microphone), beatbox
 * and scratch turntable. Each mode button first highlights itself through mantenPulsadoBoton, then
 * calls changeUI. changeUI slides the chosen mode's panels in, slides the other modes out and
 * records the mode in lastUIMode. Asking for the mode already current only refreshes the
 * highlight, and also shows the top buttons for the loading mode. The inner RapperView moves the
 * screen from loading into record mode. Several views are cached in static fields, so they outlive
 * a single instance of the activity, and the remaining overrides hand fixed settings to the base
 * activity.
 */
package com.gi.talkingrapper;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gi.adslibrary.AdsLibBinding;
import com.gi.playinglibrary.PlayingActivity;
import com.gi.playinglibrary.PlayingBaseSplash;
import com.gi.playinglibrary.SettingsActivity;
import com.gi.playinglibrary.core.cacheo.PlayingData;
import com.gi.playinglibrary.core.data.Song;
import com.gi.playinglibrary.core.listeners.OpenActivityListener;
import com.gi.playinglibrary.core.listeners.TellAFriendListener;
import com.gi.playinglibrary.core.utils.SoundManagerBase;
import com.gi.playinglibrary.core.views.BasicView;
import com.gi.playinglibrary.extras.promo.PromoBannerDialog;
import com.gi.talkingrapper.constants.Constants;
import com.gi.talkingrapper.listener.ScratchingListener;
import com.gi.talkingrapper.utils.AnimationFactory2;
import com.gi.talkingrapper.views.BeatBoxView;
import com.gi.talkingrapper.views.MesaScratch;

import java.util.ArrayList;
import java.util.List;

public class Playing extends PlayingActivity {

	private LinearLayout menuBeatBox;
	/**
	 * Static so the static getBeatBox can fill it from any Activity; once set, it keeps the first
	 * view found.
	 */
	private static LinearLayout beatBox;
	private FrameLayout scratch;
	private ImageButton baile;
	private ImageView tellButton;
	private ImageView info;
	private static ImageButton graffiti;
	private MesaScratch scratching;
	/**
	 * Last song picked through the chooser, set in onActivityResult and handed to resumeMusic when
	 * playback resumes; it stays null until a song is picked.
	 */
	public static Uri uri;
	/**
	 * Play/pause button of the turntable; its image is switched between dj_play and dj_pause to
	 * mirror the scratch music state.
	 */
	public static ImageView playDJ;
	public static ImageView plato;

	/**
	 * Skips the banner and its callback entirely and goes straight to the normal back-press
	 * handling.
	 */
	@Override
	public void showExitCollectionBanner(PromoBannerDialog.AfterBanner after) {
		onBackPressed();
	}
	
	@Override
	protected void initSplashParams() {
		plistResId = R.raw.plist;
	}
	
	/**
	 * Builds the RapperView and sets its auto-record threshold from getMinAutoRecordAmplitude
	 * (20000). It then creates the beatbox piano on layoutBeatBox with the ten key views from
	 * getPianoButtonList.
	 */
	@Override
	protected BasicView initCharacter(String firstAnimationName, int maxFps, boolean optimizeImages, String directoryName) {
		BasicView player = new RapperView(this, new Handler(), directoryName, firstAnimationName, maxFps, optimizeImages);

		player.setMinAutoRecordAmplitude(getMinAutoRecordAmplitude());

		SoundManagerBase sm = player.getSoundManager();
		LinearLayout piano = (LinearLayout) findViewById(R.id.layoutBeatBox);
		sm.createPiano("Piano1", piano, getPianoButtonList(), null, 3, "ModeBeatBox");

		return player;
	}

	/**
	 * Calls the base setup first, then attaches a listener to each button of the three modes, the
	 * turntable, the song picker and the share button.
	 */
	protected void initUIElements() {
		super.initUIElements();

		// Mesa Scratch
		ImageButton btnMesaScratch = (ImageButton) findViewById(R.id.ButtonScratch);
		btnMesaScratch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Mode buttons do nothing while the BreakDance animation is running.
				if (!character.getCurrentAnimation().equals("BreakDance")) {
					mantenPulsadoBoton(Constants.ESTADO_VINILO);
					changeUI(Constants.UIMODE_SCRATCH);
					// Any beatbox sounds still playing are released before the turntable takes
					// over.
					BeatBoxView.releaseAllSounds();
					// Stop animation sound is playing (if any)
					MediaPlayer mp = character.getSoundManager().getCurrentAnimationSound();
					if (mp != null) {
						character.getSoundManager().stopSound(mp, false);
					}
				}
			}
		});
		// Looked up inside the scratch layout only when no platter is cached; because the field is
		// static, a view from an earlier instance is reused.
		if (plato == null) {
			plato = (ImageView) getScratch().findViewById(R.id.IVplato);
		}
		getPlato().setClickable(true);
		// Touches on the platter are handled by ScratchingListener, which gets both this activity
		// and the character.
		getPlato().setOnTouchListener(new ScratchingListener(this, character));
		
		// Beatbox
		ImageButton beatBoxImageButton = ((ImageButton) findViewById(R.id.ButtonBeatBox));
		beatBoxImageButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!character.getCurrentAnimation().equals("BreakDance")) {

					mantenPulsadoBoton(Constants.ESTADO_RAP);
					// Initialised before changeUI so the beatbox is ready when its layout
					// slides in.
					BeatBoxView.init(Playing.this, character);
					changeUI(Constants.UIMODE_BEAT_BOX);
					// Stop animation sound is playing (if any)
					MediaPlayer mp = character.getSoundManager().getCurrentAnimationSound();
					if (mp != null) {
						character.getSoundManager().stopSound(mp, false);
					}
				}
			}
		});
		getBaile().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				character.playAnimation("BreakDance");
			}
		});
		getGraffiti().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Playing.this, GraffitiActivity.class);
				startActivity(intent);
			}
		});
		getInfo().setOnClickListener(new OpenActivityListener(this, InfoActivity.class));

		ImageButton micro = (ImageButton) this.findViewById(R.id.imageButtonGrabar);
		micro.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.top_micro_on));
		micro.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Unlike the scratch and beatbox buttons, the microphone highlight changes even
				// during BreakDance; only the mode switch and the Idle animation are skipped.
				mantenPulsadoBoton(Constants.ESTADO_MICRO);
				if (!character.getCurrentAnimation().equals("BreakDance")) {
					changeUI(Constants.UIMODE_GRABAR);
					character.playAnimation("Idle");
				}
			}
		});

		// Play button
		getPlayDJ().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Three cases: no player yet starts the default song, a playing player is paused,
				// and a paused player is resumed.
				MesaScratch scratching = getMesaScratching();
				MediaPlayer music = scratching.getScratchMusic();
				if (music == null) {
					// With no player, the first entry of the "musicaScratch" list is played, using
					// its path and location, and the character switches to Rhythm.
					List<Song> songs = PlayingData.getMapSounds().get("musicaScratch");
					// An empty or missing list starts nothing and leaves the icon on play.
					if (songs != null && !songs.isEmpty()) {
						character.playAnimation("Rhythm");
						getMesaScratching().playMusic(songs.get(0).getSongPath(), songs.get(0).getSoundLocation());
						getPlayDJ().setImageDrawable(getResources().getDrawable(R.drawable.dj_pause));
					}
				} else {
					if (music.isPlaying()) {
						// pause
						scratching.pauseMusic();
						// Pausing returns the character to the turntable idle animation and stops
						// the platter's spin animation.
						character.playAnimation("IdleScratch");
						// Stop the plato to rotate
						getPlato().clearAnimation();
						
						getPlayDJ().setImageDrawable(getResources().getDrawable(R.drawable.dj_play));
					} else {
						// resume
						scratching.resumeMusic(uri);
						character.playAnimation("Rhythm");
						getPlayDJ().setImageDrawable(getResources().getDrawable(R.drawable.dj_pause));
					}
				}
			}
		});

		ImageView musicDJ = (ImageView) findViewById(R.id.IVmusica);
		musicDJ.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The chooser opens only once the character exists.
				if (character != null) {
					chooseASong();
				}
			}
		});
		
		// Share button: the two trailing flags are passed as-is, together with the store page link
		// of this app.
		getTellButton().setOnClickListener(new TellAFriendListener(this, getString(R.string.share),	getString(R.string.app_name), getString(R.string.tell_a_friend), true, true, 
				"https://play.google.com/store/apps/details?id=com.gi.talkingrapper"));
	}

	/**
	 * Kills the process once the activity is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.exit(0);
	}

	/**
	 * Restores the scratch mode if it was the last one, otherwise the default mode.
	 */
	protected void resetUI() {
		// Any mode other than scratch, including beatbox, comes back as record mode, on Idle as
		// the REC button leaves it, so that the character listens again.
		if (lastUIMode != Constants.UIMODE_SCRATCH) {
			changeUI(Constants.UIMODE_GRABAR);
			if (!character.getCurrentAnimation().equals("BreakDance")) {
				character.playAnimation("Idle");
			}
		} else {
			changeUI(Constants.UIMODE_SCRATCH);
		}
	}

	/**
	 * Changes de UI from one view to other
	 * 
	 * @param uiMode The new uimode
	 */
	public void changeUI(int uiMode) {

		// The highlight is refreshed before the mode check, so repeated calls for the same mode
		// still update the buttons.
		mantenPulsadoBoton(uiMode);
		
		// Each case exits both other modes, whichever was active. Example, from record to scratch:
		// the curtain shows, the turntable slides up, the character plays IdleScratch, the dance
		// button slides left, beatbox sounds are released, and lastUIMode becomes scratch.
		if (lastUIMode != uiMode) {
			switch (uiMode) {
				case Constants.UIMODE_GRABAR : {
					// Show the curtain unless we come from the loading screen
					if (lastUIMode != Constants.UIMODE_LOADING) {
						mostrarCortinilla();
					}
					this.restoreGrabarMode();
					exitBeatBoxMode();
					exitScratch();
					break;
				}
				case Constants.UIMODE_SCRATCH : {
					this.mostrarCortinilla();
					this.restoreMesaScratchMode();
					exitGrabarMode();
					exitBeatBoxMode();
					break;
				}
				case Constants.UIMODE_BEAT_BOX : {
					this.mostrarCortinilla();
					this.restoreBeatBoxMode();
					exitGrabarMode();
					exitScratch();
					break;
				}
			}
			
			// Reads lastUIMode before it is overwritten below, so the top buttons appear only on
			// the first switch away from the loading screen.
			switch(lastUIMode){
				case Constants.UIMODE_LOADING:{
					// Show buttons on top bar overlaping loading screen
					this.showButtonsLoading();
					break;
				}
			}

			// Updated last: the exit methods, moveUp in particular, must still see the previous
			// mode.
			lastUIMode = uiMode;
		} else {
			// We need to show the buttons if the button pressed is on the same level we are
			if(uiMode == Constants.UIMODE_LOADING){
				this.showButtonsLoading();
			}
		}
	}
	
	@Override
	protected String getMarketUrl() {
		return "https://play.google.com/store/apps/details?id=com.gi.talkingrapper";
	}
	
	@Override
	protected String getMarketUrlPremium() {
		return "https://play.google.com/store/apps/details?id=com.gi.talkingrapperpremium";
	}
	
	@Override
	protected boolean getPushEnabled() {
		return true;
	}
	
	@Override
	protected boolean hasCompressedFiles() {
		return false;
	}
	
	@Override
	protected boolean hasExpansionApk() {
		return false;
	}
	
	@Override
	protected String getDirectoryName() {
		return ".TalkingRapper";
	}
	
	@Override
	protected boolean hasWakeLockEnabled() {
		return false;
	}
	
	@Override
	protected Integer getMinAutoRecordAmplitude() {
		return 20000;
	}
	
	@Override
	protected String getWebTabUrl() {
		return null;
	}
	
	@Override
	protected Integer getDefaultDataFcID() {
		return null;
	}
	
	@Override
	protected boolean hasTapTapKidTab() {
		return false;
	}
	
	@Override
	protected boolean hasTalkingToysTab() {
		return false;
	}
	
	@Override
	protected boolean getMarketReferencesEnabled() {
		return false;
	}
	
	@Override
	protected boolean getAdsEnabled() {
		return true;
	}

	@Override
	protected Integer getResIdImagePremium() {
		return R.drawable.billing_img_rapper;
	}

	@Override
	protected PlayingBaseSplash.Store getStore() {
		return PlayingBaseSplash.Store.Google;
	}

	/**
	 * Show MesaScratch mode
	 */
	private void restoreMesaScratchMode() {
		// The turntable slides up from the bottom over 500 ms and is then enabled.
		AnimationFactory2.startAnimation(getScratch(), AnimationFactory2.ENTER_BOTTOM, 500);
		character.playAnimation("IdleScratch");
		enableScratchMode(true);
	}

	/**
	 * Show BeatBox mode
	 */
	private void restoreBeatBoxMode() {
		int duration = 500;
		// The beatbox menu enters from the right and the pad from the bottom, both over the same
		// 500 ms, while the character plays Beatbox_in.
		AnimationFactory2.startAnimation(getMenuBeatBox(),	AnimationFactory2.ENTER_RIGHT, true, duration);
		AnimationFactory2.startAnimation(getBeatBox(this), AnimationFactory2.ENTER_BOTTOM, duration);
		character.playAnimation("Beatbox_in");
		enableBeatBoxMode(true);
	}

	/**
	 * Entra en modo grabar o vuelve a el si es que estabamos antes
	 */
	private void restoreGrabarMode() {
		int duration = 500;
		AnimationFactory2.startAnimation(getBaile(), AnimationFactory2.ENTER_LEFT,	duration);
		// Graffiti button slides down from one own height above (Y from -100% to 0) back to its
		// resting place.
		Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0.0f);
		anim.setDuration(duration);
		getGraffiti().startAnimation(anim);
	}

	/**
	 * Sale del modo beatbox
	 */
	private void exitBeatBoxMode() {
		int duration = 500;
		// exit menu beatbox and beatbox
		AnimationFactory2.startAnimation(getMenuBeatBox(), AnimationFactory2.EXIT_RIGHT, duration);
		AnimationFactory2.startAnimation(getBeatBox(this), AnimationFactory2.EXIT_BOTTOM, duration);
		BeatBoxView.releaseAllSounds();
		enableBeatBoxMode(false);
		enableUpButtons(duration);
		// Each exit makes sure an interstitial ad is cached, requesting one only when none is.
		if (!AdsLibBinding.isInterstitialCached())
			AdsLibBinding.cacheInterstitial(this);
	}

	/**
	 * Sale del modo scratch
	 */
	private void exitScratch() {
		int duration = 500;
		AnimationFactory2.startAnimation(getScratch(), AnimationFactory2.EXIT_BOTTOM, duration);
		
		// Stop background music
		this.character.getSoundManager().stopBackgroundMusic();

		getMesaScratching().stopMusic();

		enableScratchMode(false);
		enableUpButtons(duration);
		if (!AdsLibBinding.isInterstitialCached())
			AdsLibBinding.cacheInterstitial(this);
	}

	/**
	 * Sale del modo grabar
	 */
	private void exitGrabarMode() {
		int duration = 500;
		// animacion baile
		TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		anim.setDuration(duration);
		anim.setFillAfter(true);
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				getBaile().setVisibility(View.GONE);
			}
		});
		// A dance button that is not showing is neither animated nor hidden again.
		if (getBaile().isShown())
			getBaile().startAnimation(anim);
		// Runs before changeUI updates lastUIMode, so graffiti slides up only when leaving record
		// mode.
		moveUp();
		
		if (!AdsLibBinding.isInterstitialCached())
			AdsLibBinding.cacheInterstitial(this);
	}

	private void enableBeatBoxMode(boolean enable) {
		enableView(beatBox, enable);
		enableView(menuBeatBox, enable);
	}

	private void enableScratchMode(boolean enable) {
		enableView(scratch, enable);
	}

	/**
	 * Disables the dance button at once and re-enables it after the exit animation, posted on the
	 * scratch view's queue, so it cannot be tapped mid-slide.
	 */
	private void enableUpButtons(int duration) {
		enableView(baile, false);

		getScratch().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				enableView(baile, true);
			}
		}, duration);
	}

	/**
	 * Move the button up when we are in grabar mode ( the last UIMode is grabar)
	 */
	private void moveUp() {
		if (lastUIMode == Constants.UIMODE_GRABAR) {
			Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
			anim.setDuration(500);
			getGraffiti().startAnimation(anim);
		}
	}

	/**
	 * To set up piano buttons by default
	 * @return the piano key views
	 */
	private List<ImageView> getPianoButtonList() {
		// Keys in layout order: index 0 is ibtTecla1 and index 9 is ibtTecla10.
		List<ImageView> list = new ArrayList<ImageView>();
		list.add((ImageView) findViewById(R.id.ibtTecla1));
		list.add((ImageView) findViewById(R.id.ibtTecla2));
		list.add((ImageView) findViewById(R.id.ibtTecla3));
		list.add((ImageView) findViewById(R.id.ibtTecla4));
		list.add((ImageView) findViewById(R.id.ibtTecla5));
		list.add((ImageView) findViewById(R.id.ibtTecla6));
		list.add((ImageView) findViewById(R.id.ibtTecla7));
		list.add((ImageView) findViewById(R.id.ibtTecla8));
		list.add((ImageView) findViewById(R.id.ibtTecla9));
		list.add((ImageView) findViewById(R.id.ibtTecla10));
		return list;
	}

	/**
	 * Opens a filemanager to allow the user select the song to play on the scratch.
	 */
	private void chooseASong() {
		Intent intent = new Intent();
		// Para pedir audio
		intent.setType("audio/*");
		// Dejarlo asi siempre
		intent.setAction(Intent.ACTION_GET_CONTENT);
		// Se inicia una nueva actividad
		startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.selectsong)), Constants.SELECT_SONG_REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled pick or a result with no data leaves uri and playback untouched.
		if (requestCode == Constants.SELECT_SONG_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
			uri = data.getData();
			// A result without a data URI still overwrites uri with null but starts nothing.
			if (uri != null) {
				character.playAnimation("Rhythm");
				getMesaScratching().playMusic(uri);
				getPlayDJ().setImageDrawable(getResources().getDrawable(R.drawable.dj_pause));
			}
		}
	}

	/**
	 * Returns the file path stored in the media DATA column of the first row the content resolver
	 * gives for contentUri.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		String[] proj = { MediaStore.Audio.Media.DATA };
		Cursor cursor = managedQuery(contentUri, proj, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The settings item opens SettingsActivity; every other item goes to the base class, whose
		// answer is returned.
		boolean handled = true;
		switch (item.getItemId()) {
			case R.id.settings:
				showSettings();
				break;
			default :
				handled = super.onOptionsItemSelected(item);
				break;
		}
		return handled;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.options_menu, menu);
		return true;
	}

	public void showSettings() {
		Intent intent = new Intent(this, SettingsActivity.class);
		startActivity(intent);
	}

	/**
	 * Gives the "_on" background to exactly one of the three top buttons when estado matches
	 * ESTADO_MICRO, ESTADO_VINILO or ESTADO_RAP, and the plain background to the rest. Any other
	 * value turns all three off, and if any button is missing from the layout nothing changes.
	 */
	public void mantenPulsadoBoton(int estado) {
		// Pulsacion permanente en los botones
		ImageButton micro = (ImageButton) this.findViewById(R.id.imageButtonGrabar);
		ImageButton rap = (ImageButton) this.findViewById(R.id.ButtonBeatBox);
		ImageButton vinilo = (ImageButton) this.findViewById(R.id.ButtonScratch);
		if (micro != null && rap != null && vinilo != null) {
			if (estado == Constants.ESTADO_MICRO) {
				micro.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.top_micro_on));
			} else {
				micro.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.top_micro));
			}
			if (estado == Constants.ESTADO_VINILO) {
				vinilo.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.top_plato_on));
			} else {
				vinilo.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.top_plato));
			}
			if (estado == Constants.ESTADO_RAP) {
				rap.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.top_cascos_on));
			} else {
				rap.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.top_cascos));
			}
		}
	}

	private void stopMusicPlayers() {
		// Stops everything the character's sound manager is playing.
		SoundManagerBase soundM = character.getSoundManager();
		soundM.stop();
	}
	
	@Override
	protected boolean showPurchaseButton() {
		return true;
	}

	/* **************************************************************
	 * GETTERS & SETTERS
	 * **************************************************************/

	public LinearLayout getMenuBeatBox() {
		// Each getter looks its view up once and caches it; later calls return the cached view.
		if (menuBeatBox == null) {
			menuBeatBox = (LinearLayout) findViewById(R.id.layoutMenuBeatBox);
		}
		return menuBeatBox;
	}

	public static LinearLayout getBeatBox(Activity activity) {
		// Static and cached across instances, so the first activity passed in decides which view
		// is returned.
		if (beatBox == null) {
			beatBox = (LinearLayout) activity.findViewById(R.id.layoutBeatBox);
		}
		return beatBox;
	}

	public FrameLayout getScratch() {
		if (scratch == null) {
			scratch = (FrameLayout) findViewById(R.id.FlayoutScratch);
		}
		return scratch;
	}

	public ImageView getPlato() {
		if (plato == null) {
			plato = (ImageView) findViewById(R.id.IVplato);
		}
		return plato;
	}

	public ImageView getPlayDJ() {
		if (playDJ == null) {
			playDJ = (ImageView) findViewById(R.id.IVplay_dj);
		}
		return playDJ;
	}

	public ImageButton getBaile() {
		if (baile == null) {
			baile = (ImageButton) findViewById(R.id.btBaile);
		}
		return baile;
	}

	public ImageView getTellButton() {
		if (tellButton == null) {
			tellButton = (ImageView) findViewById(R.id.imageViewTellAFriend);
		}
		return tellButton;
	}

	public ImageButton getGraffiti() {
		if (graffiti == null) {
			graffiti = (ImageButton) findViewById(R.id.IBGraffiti);
		}
		return graffiti;
	}

	public ImageView getInfo() {
		if (info == null) {
			info = (ImageButton) findViewById(R.id.imageViewInfo);
		}
		return info;
	}

	public MesaScratch getMesaScratching() {
		// One MesaScratch per activity, created lazily on first use.
		if (scratching == null) {
			scratching = new MesaScratch(this);
		}
		return scratching;
	}


	/**
	 * @category INNER CLASSES
	 */

	/**
	 * BasicView class extended by its specific actions for the Rapper template.
	 */
	public class RapperView extends BasicView {

		private Playing playing;

		public RapperView(Activity context, Handler handler, String directoryName, String firstAnimationName, int maxFps, boolean optimizeImages) {
			// Passes player_00000 as the initial frame drawable, alongside the given directory,
			// animation name, frame rate and image option.
			super(context, handler, directoryName, firstAnimationName, R.drawable.player_00000, maxFps, optimizeImages);
		}

		/**
		 * Rapper {@link BasicView}'s Behavior for concrete animations.
		 */
		@Override
		protected String getNextAnimation(String currentAnimation) {
			// Takes the base class's choice unchanged and only watches for the end of loading.
			String nextAnimation = super.getNextAnimation(currentAnimation);

			if (playing == null) {
				// The context is this activity, since initCharacter builds the view with it; it is
				// cast once and cached.
				playing = (Playing) getContext();
			}

			// Loading ends either when Starting follows it or when there is no connection. Because
			// lastUIMode is still loading, record mode then appears without the curtain and with
			// the top buttons shown.
			if (currentAnimation.equals("Loading") && (nextAnimation.equals("Starting") || !PlayingActivity.thereIsConnection(activity))) {

				// Posted to the UI thread because changeUI animates views, which Android allows
				// only there.
				playing.runOnUiThread(new Runnable() {
					public void run() {
						playing.changeUI(Constants.UIMODE_GRABAR);
					}
				});

			}
			return nextAnimation;
		}

	}
}
