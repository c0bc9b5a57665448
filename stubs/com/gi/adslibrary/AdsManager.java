// Stand-in for the ad network (not rebuilt here): shows no ad. See README.md.
package com.gi.adslibrary;

import android.app.Activity;
import android.view.View;

/**
 * STAND-IN for the ad network's banner manager, which is not rebuilt here. It shows no ad: the
 * ad group view is hidden.
 */
public class AdsManager {

	private static AdsManager adsManager;

	public static synchronized AdsManager shareAdsManager() {
		if (adsManager == null)
			adsManager = new AdsManager();
		return adsManager;
	}

	/**
	 * Hides adsGroup whether or not ads are enabled.
	 */
	public void configAds(Activity activity, View adsGroup, boolean enabled) {
		adsGroup.setVisibility(View.GONE);
	}

}
