/*
 * Configures the launch splash: the ad configuration is loaded, then fixed settings are handed to
 * the base splash, and Playing is named as the activity opened afterwards. The settings are the
 * remote config address, data directory, compressed asset archive, plist and splash image.
 */
package com.gi.talkingrapper;

import android.os.Bundle;

import com.gi.adslibrary.AdsLibBinding;
import com.gi.playinglibrary.PlayingBaseSplash;

public class Splash extends PlayingBaseSplash {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Loaded before the base onCreate so the ad settings are in place when the base splash
		// starts.
		AdsLibBinding.loadAdsConfig(this);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected String getUrlConfigTalking() {
		return "http://config.example/Playing/Config/Rapper/4.0/config_rapper.json";
	}

	@Override
	protected String getMarketUrl() {
		return "https://play.google.com/store/apps/details?id=com.gi.talkingrapper";
	}
	
	@Override
	protected boolean isVideoSplashEnabled() {
		return true;
	}
	
	@Override
	protected boolean getPushEnabled(){
		return true;
	}
	
	@Override
	protected boolean hasCompressedFiles() {
		// Here the assets are reported as compressed; the archive is the raw resource from
		// get7ZipFileRawResId.
		return true;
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
	protected Integer getExtensionApkVersionCode() {
		// Taken from the build configuration, although hasExpansionApk returns false.
		return BuildConfig.EXPANSION_FILE_VERSION;
	}

	@Override
	protected int getSplashImageResId() {
		return R.drawable.splash;
	}

	@Override
	protected int get7ZipFileRawResId() {
		return R.raw.maincomgitalkingrapper;
	}

	@Override
	protected Integer getPlistResId() {
		return R.raw.plist;
	}

	@Override
	protected Class<?> getTalkingMainActivity() {
		return Playing.class;
	}

}
