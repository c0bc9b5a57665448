/*
 * Referrer broadcast receiver that keeps all of the library behaviour and only supplies the
 * tracking key the base class asks for.
 */
package com.gi.talkingrapper.ads;

import com.gi.playinglibrary.ads.PlayingBaseBroadcastReceiverReferrer;

public class BroadcastReceiverReferrer extends PlayingBaseBroadcastReceiverReferrer {

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.gi.playinglibrary.ads.PlayingBaseBroadcastReceiverReferrer#getTrackingKey()
	 */
	@Override
	protected String getTrackingKey() {
		return "YOUR_TRACKING_KEY";
	}

}
