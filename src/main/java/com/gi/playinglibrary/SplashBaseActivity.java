/*
 * Shows the subclass's splash layout and image for a set time, then opens its main activity. When
 * push is enabled, registration starts at once on the UI thread. The timer is a Handler created on
 * that same thread, so the switch to the main activity also runs there after getSplashDuration
 * milliseconds. Several getters, such as getConfigUrl and isRatingEnabled, are not read here.
 */
package com.gi.playinglibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.gi.pushlibrary.registration.PushRegistration;
import com.gi.talkingrapper.R;

/**
 * An older splash: shows the subclass's layout and image, registers for push, then after the
 * splash duration opens the main activity, telling it whether ads are enabled.
 */
public abstract class SplashBaseActivity extends Activity {

	protected Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(getLayoutId());
		((ImageView) findViewById(R.id.imageViewSplash)).setImageResource(getSplashImage());
		findViewById(R.id.progressBar1).setVisibility(showsProgress() ? View.VISIBLE : View.GONE);

		if (isPushEnabled()) {
			getPushRegistration().register();
		}

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(SplashBaseActivity.this, getMainActivityClass());
				// The main activity finds the ads flag under the key Ads_enabled.
				intent.putExtra("Ads_enabled", isAdsEnabled());
				startActivity(intent);
				// Finishing keeps Back from returning to the splash.
				finish();
			}
		}, getSplashDuration());
	}

	protected abstract int getLayoutId();

	protected abstract Integer getSplashImage();

	protected abstract boolean showsProgress();

	protected abstract String getConfigUrl();

	protected abstract Class getMainActivityClass();

	protected abstract boolean isAdsEnabled();

	protected abstract boolean isPushEnabled();

	protected abstract boolean isRatingEnabled();

	protected abstract boolean isMoreAppsEnabled();

	protected abstract boolean isShareEnabled();

	protected abstract boolean isAnalyticsEnabled();

	protected abstract String getMarketUrl();

	protected abstract String getAppCode();

	protected abstract PushRegistration getPushRegistration();

	protected abstract long getSplashDuration();
}
