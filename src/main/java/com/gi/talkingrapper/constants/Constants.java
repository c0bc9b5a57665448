/*
 * Gathers the app's constant values on top of those inherited from PlayingConstants: sound and
 * mode keys, the piano name, UI mode and state numbers, animation names, event names, a store link
 * and request codes. ScratchingListener uses PIANO_NAME to fetch its piano from the shared piano
 * map and MODE_SCRATCH as the key for each piano key's sound path.
 */
package com.gi.talkingrapper.constants;

import com.gi.playinglibrary.core.constants.PlayingConstants;

public class Constants extends PlayingConstants {

	static public final String SOUND_RITMO = "ritmo";
	static public final String SOUND_BASS = "bass";
	static public final String SOUND_SINTE = "sinte";
	static public final String SOUND_VOICE = "voice";
	static public final String SOUND_SCRATCH = "scratch";
	static public final String SOUND_BEATBOX = "beatbox";
	static public final String SOUND_HIPHOP = "hiphop";
	static public final String SOUND_VINTAGE = "vintage";

	/**
	 * Key looked up in PlayingData.getMapPianos() to get the piano whose keys supply the scratch
	 * samples.
	 */
	static public final String PIANO_NAME = "Piano1";

	/**
	 * Mode names double as sound keys passed to PianoKey.getSoundPath, so the values must stay
	 * exactly as spelled.
	 */
	static public final String MODE_SCRATCH = "ModeScratch";
	static public final String MODE_VOICE = "ModeVoice";
	static public final String MODE_BEATBOX = "ModeBeatBox";
	static public final String MODE_VINTAGE = "ModeVintage";
	static public final String MODE_HIPHOP = "ModeHiphop";

	/**
	 * Five mode names in alphabetical order, built from the single mode constants above so the two
	 * stay in step.
	 */
	static public final String[] PIANO_MODES = { MODE_BEATBOX, MODE_HIPHOP, MODE_SCRATCH, MODE_VINTAGE, MODE_VOICE };

	/**
	 * Plain int UI modes numbered 0 to 3, with loading as 0.
	 */
	public static final int UIMODE_LOADING = 0;
	public static final int UIMODE_GRABAR = 1;
	public static final int UIMODE_SCRATCH = 2;
	public static final int UIMODE_BEAT_BOX = 3;

	/**
	 * Boxed Integer states, where -1 is the initial state and 1 to 3 are the others.
	 */
	public final static Integer ESTADO_INICIAL = -1;
	public final static Integer ESTADO_MICRO = 1;
	public final static Integer ESTADO_VINILO = 2;
	public final static Integer ESTADO_RAP = 3;

	/**
	 * Animation names are case-sensitive strings, and some values differ from their constant
	 * names, such as ANIM_MI_BEATBOX.
	 */
	public static final String ANIM_IDLE = "Idle";
	public static final String ANIM_IDLE_SCRATCH = "IdleScratch";
	public static final String ANIM_LEFT_EYE = "LeftEye";
	public static final String ANIM_RIGHT_EYE = "RightEye";
	public static final String ANIM_EGGS_TOUCH = "EggsTouch";
	public static final String ANIM_HANDS_TOUCH = "HandsTouch";
	public static final String ANIM_SPEAKING = "Speaking";
	public static final String ANIM_BREAK_DANCE = "BreakDance";
	public static final String ANIM_WELCOME = "Welcome";
	public static final String ANIM_ASKATTENTION = "AskAttention";
	public static final String ANIM_ASKATTENTION2 = "AskAttention2";
	public static final String ANIM_RHYTHM = "Rhythm";
	public static final String ANIM_ANGRYANIMATION = "AngryAnimation";
	public static final String ANIM_BEATBOX_IN = "Beatbox_in";
	public static final String ANIM_BEATBOX_OUT = "Beatbox_out";
	public static final String ANIM_BEATBOX_1 = "Beatbox_1";
	public static final String ANIM_BEATBOX_2 = "Beatbox_2";
	public static final String ANIM_BEATBOX_3 = "Beatbox_3";
	public static final String ANIM_LISTEN_IN = "Listen_in";
	public static final String ANIM_LISTEN_OUT = "Listen_out";
	public static final String ANIM_MI_BEATBOX = "Beatbox_propia";
	public static final String ANIM_LEGS_TOUCH = "LegsTouch";
	static public final String PLIST_NAME = "rapperNew.xml";

	/**
	 * Event name strings kept next to the animation names.
	 */
	public static final String FLURRY_EVENT_GRAFFITY = "graffity";
	public static final String FLURRY_EVENT_TELL_A_FRIEND = "tellAFriend";

	public static final String DIRECCION_MARKET = "https://play.google.com/store/apps/details?id=com.gi.talkingrapper";

	/**
	 * The two request codes are distinct values, 101 and 102, so each can be matched on its own.
	 */
	public static final int SELECT_SONG_REQUEST_CODE = 101;
	public static final int TELL_A_FRIEND = 102;

}
