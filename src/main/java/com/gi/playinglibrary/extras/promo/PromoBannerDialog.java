package com.gi.playinglibrary.extras.promo;

/**
 * The promotional banner shown on leaving; only its callback is used here.
 */
public class PromoBannerDialog {

	/**
	 * What to do once the banner is closed.
	 */
	public interface AfterBanner {
		void afterBanner();
	}
}
