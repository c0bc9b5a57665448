/*
 * Splash screen for the app, built entirely by answering the hooks of SplashBaseActivity. It
 * supplies its layout and image, the address of a remote JSON configuration, the activity to open
 * next and its store page. Every optional feature flag is switched on, and the display time comes
 * from the library's shared delay constant. Push registration is created on request from the
 * inherited context.
 */
package com.gi.talkingrapper;

import com.gi.playinglibrary.SplashBaseActivity;
import com.gi.playinglibrary.config.values.PlayingConfig;
import com.gi.pushlibrary.registration.PushRegistration;
import com.gi.talkingrapper.push.PushRegistrar;

public class Main extends SplashBaseActivity {

	/** The Constant splashDelay. */
	private static final long splashDelay = PlayingConfig.SPLASH_DELAY;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.gi.playinglibrary.SplashBaseActivity#getLayoutId()
	 */
	@Override
	protected int getLayoutId() {
		return R.layout.splash;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.gi.playinglibrary.SplashBaseActivity#getSplashImage()
	 */
	@Override
	protected Integer getSplashImage() {
		return R.drawable.splash;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.gi.playinglibrary.SplashBaseActivity#showsProgress()
	 */
	@Override
	protected boolean showsProgress() {
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.gi.playinglibrary.SplashBaseActivity#getConfigUrl()
	 */
	@Override
	protected String getConfigUrl() {
		// Address of the configuration file handed to the base class; changing it points the
		// splash at a different configuration.
		return "http://config.example/Config/config_rapper.json";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.gi.playinglibrary.SplashBaseActivity#getMainActivityClass()
	 */
	@Override
	protected Class getMainActivityClass() {
		// Activity class the base class is given as the app's main screen.
		return Playing.class;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.gi.playinglibrary.SplashBaseActivity#isAdsEnabled()
	 */
	@Override
	protected boolean isAdsEnabled() {
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.gi.playinglibrary.SplashBaseActivity#isPushEnabled()
	 */
	@Override
	protected boolean isPushEnabled() {
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.gi.playinglibrary.SplashBaseActivity#isRatingEnabled()
	 */
	@Override
	protected boolean isRatingEnabled() {
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.gi.playinglibrary.SplashBaseActivity#isMoreAppsEnabled()
	 */
	@Override
	protected boolean isMoreAppsEnabled() {
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.gi.playinglibrary.SplashBaseActivity#isShareEnabled()
	 */
	@Override
	protected boolean isShareEnabled() {
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.gi.playinglibrary.SplashBaseActivity#isAnalyticsEnabled()
	 */
	@Override
	protected boolean isAnalyticsEnabled() {
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.gi.playinglibrary.SplashBaseActivity#getMarketUrl()
	 */
	@Override
	protected String getMarketUrl() {
		return "https://play.google.com/store/apps/details?id=com.gi.talkingrapper";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.gi.playinglibrary.SplashBaseActivity#getAppCode()
	 */
	@Override
	protected String getAppCode() {
		return "3";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.gi.playinglibrary.SplashBaseActivity#getPushRegistration()
	 */
	@Override
	protected PushRegistration getPushRegistration() {
		// Builds a new registrar from the inherited context field on each call, so nothing is
		// cached between calls.
		return new PushRegistrar().create(context);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.gi.playinglibrary.SplashBaseActivity#getSplashDuration()
	 */
	@Override
	protected long getSplashDuration() {
		// Returns the value copied from PlayingConfig.SPLASH_DELAY when this class was loaded.
		return Main.splashDelay;
	}
}
