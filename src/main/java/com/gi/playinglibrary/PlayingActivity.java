/*
 * Abstract base Activity for the main screen. onCreate first lets the subclass set plistResId,
 * loads PlayingData if needed, then builds the character view from it into frameLayoutPlayer,
 * wires the purchase button, hides the top menu and configures ads. The subclass supplies the
 * character, UI modes and settings through the abstract methods. onResume and onPause switch the
 * character's listening on and off, and onResume restores the UI mode only once lastUIMode is
 * nonzero. The back key is routed through the exit banner before finishing.
 */
package com.gi.playinglibrary;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.gi.adslibrary.AdsManager;
import com.gi.androidutilities.network.ConnectivityUtils;
import com.gi.playinglibrary.core.cacheo.PlayingData;
import com.gi.playinglibrary.core.views.BasicView;
import com.gi.playinglibrary.extras.promo.PromoBannerDialog;
import com.gi.talkingrapper.R;

import java.io.IOException;

/**
 * Base of the main screen: the character over layout main, the top buttons shown once loading
 * ends, the curtain between modes and the purchase dialog. The subclass gives the character, the
 * UI modes and its settings.
 */
public abstract class PlayingActivity extends Activity {

	/** True once the premium content is unlocked; nothing here unlocks it. */
	public static boolean desbloqueada = false;

	/**
	 * Created in onCreate before onResume can run; onResume and onPause call it without a null
	 * check.
	 */
	protected BasicView character;

	/** 0 while loading; afterwards the subclass's current UI mode. */
	protected int lastUIMode;

	/** The plist resource, set by initSplashParams(); read when the splash has not loaded it. */
	protected Integer plistResId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		if (hasWakeLockEnabled()) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		// Must run before the load below, which reads plistResId.
		initSplashParams();
		// A null first animation is taken to mean PlayingData is still unloaded, so it is loaded
		// here before the character needs it.
		if (PlayingData.getFirstAnimation() == null) {
			try {
				PlayingData.load(this, plistResId, getDirectoryName());
			} catch (IOException e) {
				// A load failure is rethrown unchecked, so creation fails rather than going on
				// without data.
				throw new IllegalStateException(e);
			}
		}

		// All arguments come from PlayingData, so this relies on the load above having succeeded.
		character = initCharacter(PlayingData.getFirstAnimation(), PlayingData.getMaxFps(), PlayingData.isOptimizeImages(),
				getDirectoryName());
		((FrameLayout) findViewById(R.id.frameLayoutPlayer)).addView(character);

		initUIElements();
		// The top menu stays hidden until showButtonsLoading() makes it visible.
		findViewById(R.id.linearLayoutMenuHorizontalArriba).setVisibility(View.GONE);
		AdsManager.shareAdsManager().configAds(this, findViewById(R.id.layoutAdsGroup), getAdsEnabled());

		// requestPermissions is asynchronous, so onResume may start listening before the user
		// answers.
		if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { Manifest.permission.RECORD_AUDIO }, 0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// lastUIMode is 0 while loading, so the first resume during loading skips resetUI.
		if (lastUIMode != 0) {
			resetUI();
		}
		// Paired with onPause so the character listens only while the screen is in the foreground.
		character.setListening(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		character.setListening(false);
	}

	/**
	 * Wires the purchase button, shown when showPurchaseButton().
	 */
	protected void initUIElements() {
		View purchase = findViewById(R.id.imageButtonCompra);
		// The listener below is set even when the button is gone; a gone view gets no clicks.
		purchase.setVisibility(showPurchaseButton() ? View.VISIBLE : View.GONE);
		purchase.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPurchaseDialog();
			}
		});
	}

	/**
	 * The premium offer: its image and a button to its store page.
	 */
	private void showPurchaseDialog() {
		// A fresh dialog on each click; the inner listeners capture it to dismiss it.
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.dialog_billing);
		((ImageView) dialog.findViewById(R.id.imageViewTalkingBilling)).setImageResource(getResIdImagePremium());
		dialog.findViewById(R.id.imageButtonRedirectStore).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only Store.Google opens the store page; for any other store the button just
				// closes the dialog.
				if (getStore() == PlayingBaseSplash.Store.Google) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getMarketUrlPremium())));
				}
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.imageButtonCloseBilling).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed: the activity finishes only when the banner calls afterBanner, not
		// here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showExitCollectionBanner(new PromoBannerDialog.AfterBanner() {
				@Override
				public void afterBanner() {
					finish();
				}
			});
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Plays the curtain over the screen.
	 */
	protected void mostrarCortinilla() {
		final View curtain = findViewById(R.id.imageAnimationCortinillaAmarilla);
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.cortinilla_amarilla);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Hidden again at the end so the curtain does not keep covering the screen.
				curtain.setVisibility(View.GONE);
			}
		});
		// Made visible first, since an animation on a gone view would not be seen.
		curtain.setVisibility(View.VISIBLE);
		curtain.startAnimation(animation);
	}

	/**
	 * Shows the top buttons, hidden while loading.
	 */
	protected void showButtonsLoading() {
		findViewById(R.id.linearLayoutMenuHorizontalArriba).setVisibility(View.VISIBLE);
	}

	/**
	 * Enables or disables a view and, for a layout, everything in it.
	 */
	protected void enableView(View view, boolean enable) {
		// Recurses depth first, so every descendant gets the same state; a layout holding a layout
		// holding a button sets all three.
		view.setEnabled(enable);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				enableView(group.getChildAt(i), enable);
			}
		}
	}

	/**
	 * Delegates to ConnectivityUtils.isConnected: true only when an active network reports
	 * connected.
	 */
	public static boolean thereIsConnection(Activity activity) {
		return ConnectivityUtils.isConnected(activity);
	}

	/**
	 * Must set plistResId; onCreate calls it before loading PlayingData.
	 */
	protected abstract void initSplashParams();

	protected abstract BasicView initCharacter(String firstAnimationName, int maxFps, boolean optimizeImages, String directoryName);

	/** Back on screen after loading: restores the UI mode. */
	protected abstract void resetUI();

	public abstract void showExitCollectionBanner(PromoBannerDialog.AfterBanner after);

	protected abstract boolean showPurchaseButton();

	protected abstract Integer getResIdImagePremium();

	protected abstract String getMarketUrlPremium();

	protected abstract PlayingBaseSplash.Store getStore();

	protected abstract boolean hasWakeLockEnabled();

	protected abstract boolean getAdsEnabled();

	protected abstract String getDirectoryName();

	protected abstract Integer getMinAutoRecordAmplitude();

	protected abstract String getMarketUrl();

	protected abstract boolean getPushEnabled();

	protected abstract boolean hasCompressedFiles();

	protected abstract boolean hasExpansionApk();

	protected abstract String getWebTabUrl();

	protected abstract Integer getDefaultDataFcID();

	protected abstract boolean hasTapTapKidTab();

	protected abstract boolean hasTalkingToysTab();

	protected abstract boolean getMarketReferencesEnabled();
}
