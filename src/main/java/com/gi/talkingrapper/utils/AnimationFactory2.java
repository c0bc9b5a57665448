/*
 * Slides views on or off screen by a full width or height and keeps their visibility in step. One
 * cached TranslateAnimation per type lives in mapAnimations and is reused for every view.
 * startAnimation skips the run unless it would change visibility. It shows the view before an
 * enter and hides it when an exit ends.
 */
package com.gi.talkingrapper.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import java.util.HashMap;

public class AnimationFactory2 {

	/**
	 * Exit types are 2 to 5 and enter types 6 to 9; isExit and isEnter tell them apart only by
	 * these ranges.
	 */
	public static final int EXIT_RIGHT = 2;
	public static final int EXIT_LEFT = 3;
	public static final int EXIT_TOP = 4;
	public static final int EXIT_BOTTOM = 5;
	
	
	public static final int ENTER_RIGHT = 6;
	public static final int ENTER_LEFT = 7;
	public static final int ENTER_TOP = 8;
	public static final int ENTER_BOTTOM = 9;

	/**
	 * Shared cache: a duration or listener set on an entry affects every later use of that type.
	 */
	public static HashMap<Integer, Animation> mapAnimations = new HashMap<Integer, Animation>();

	public static void startAnimation(final View v,	final Integer animationType) {
		startAnimation(v, animationType, false);
	}
	public static void startAnimation(final View v,	final Integer animationType, final Integer duration) {
		startAnimation(v, animationType, false, duration);
	}
	/**
	 * With necesary false, an enter only runs on a GONE view and an exit only on a VISIBLE one, so
	 * repeated calls do not replay it.
	 */
	public static void startAnimation(final View v,	final Integer animationType, boolean necesary, final Integer duration) {
		boolean isExit = isExit(animationType);

		if (necesary
				|| (isEnter(animationType) && v.getVisibility() == View.GONE)
				|| (isExit && v.getVisibility() == View.VISIBLE)) {

			if (isEnter(animationType)) {
				v.setVisibility(View.VISIBLE);
			}

			Animation anim = AnimationFactory2.createAnimation(animationType);
			if (duration != null) {
				// This changes the cached instance, so a later call passing null keeps whatever
				// duration was set last.
				anim.setDuration(duration);
			}
			v.startAnimation(anim);
			if (isExit) {
				// The listener goes on the cached animation and replaces any earlier one, so the
				// view hidden at the end is the one captured by the latest exit call of that type.
				mapAnimations.get(animationType).setAnimationListener(
						new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								v.setVisibility(View.GONE);
							}
						});
			}
		}
	}

	/**
	 * Defaults the duration to 1000 ms.
	 */
	public static void startAnimation(final View v,	final Integer animationType, boolean necesary) {
		startAnimation(v, animationType, necesary, 1000);
	}
	
	
	private static boolean isExit(Integer animationType) {
		return animationType <= EXIT_BOTTOM;
	}
	private static boolean isEnter(Integer animationType) {
		return animationType >= ENTER_RIGHT;
	}

	public static Animation createAnimation(Integer animationType) {
		Animation animationResult = null;

		switch (animationType) {
		case EXIT_RIGHT:
			// Fractions are of the view's own size, so EXIT_RIGHT ends one full width to the
			// right.
			animationResult = createAnimationExit(EXIT_RIGHT, 1, 0);
			break;
		case EXIT_LEFT:
			animationResult = createAnimationExit(EXIT_LEFT, -1, 0);
			break;
		case EXIT_TOP:
			animationResult = createAnimationExit(EXIT_TOP, 0, -1);
			break;
		case EXIT_BOTTOM:
			animationResult = createAnimationExit(EXIT_BOTTOM, 0, 1);
			break;

		case ENTER_RIGHT:
			animationResult = createAnimationEnter(ENTER_RIGHT, 1, 0);
			break;
		case ENTER_LEFT:
			animationResult = createAnimationEnter(ENTER_LEFT, -1, 0);
			break;
		case ENTER_TOP:
			animationResult = createAnimationEnter(ENTER_TOP, 0, -1);
			break;
		case ENTER_BOTTOM:
			animationResult = createAnimationEnter(ENTER_BOTTOM, 0, 1);
			break;
		}
		return animationResult;
	}

	private static Animation createAnimationExit(Integer animationType,	int xFinal, int yFinal) {
		Animation animation = mapAnimations.get(animationType);
		if (animation == null) {
			animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
							0, TranslateAnimation.RELATIVE_TO_SELF, xFinal,
							TranslateAnimation.RELATIVE_TO_SELF, 0,
							TranslateAnimation.RELATIVE_TO_SELF, yFinal);

			animation.setDuration(1000);
		}
		mapAnimations.put(animationType, animation);
		return animation;
	}

	/**
	 * Starts offset by one view size in the given direction and ends at the view's layout
	 * position.
	 */
	private static Animation createAnimationEnter(Integer animationType, int xInicial, int yInicial) {
		Animation animation = mapAnimations.get(animationType);
		if (animation == null) {
			animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
							xInicial, TranslateAnimation.RELATIVE_TO_SELF, 0,
							TranslateAnimation.RELATIVE_TO_SELF, yInicial,
							TranslateAnimation.RELATIVE_TO_SELF, 0);
			animation.setDuration(1000);
		}
		mapAnimations.put(animationType, animation);
		return animation;
	}

}
