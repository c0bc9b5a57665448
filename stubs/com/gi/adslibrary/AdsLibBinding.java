// Stand-in for the ad network (not rebuilt here): shows no ad. See README.md.
package com.gi.adslibrary;

import android.app.Activity;

/**
 * STAND-IN for the ad network's library, which is not rebuilt here. It loads no configuration and
 * caches no interstitial, so no ad is ever shown.
 */
public class AdsLibBinding {

	/**
	 * The real library fetches the ad configuration; the stand-in does nothing.
	 */
	public static void loadAdsConfig(Activity activity) {
	}

	/**
	 * Nothing is ever cached.
	 */
	public static boolean isInterstitialCached() {
		return false;
	}

	/**
	 * The real library loads an interstitial; the stand-in does nothing.
	 */
	public static void cacheInterstitial(Activity activity) {
	}

}
