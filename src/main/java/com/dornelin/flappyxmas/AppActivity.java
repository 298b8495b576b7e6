/*
 * Hosts the native game library and keeps the most recently created activity in a static field so
 * other classes reach it through getInstance. onCreate wires the Facebook UiLifecycleHelper, the
 * purchase helper and both ads. Each later lifecycle and activity-result callback runs the
 * superclass step first and then forwards to the helper. Back presses go to JavaToCPP instead of
 * closing the activity. The ad and purchase methods use fields set in onCreate, so they need it to
 * have run first.
 */
package com.dornelin.flappyxmas;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.dornelin.flappyxmas.AD.ToastAdListener;
import com.dornelin.flappyxmas.Social.InAppPurchaseHelper;
import com.dornelin.flappyxmas.Social.JavaToCPP;
import com.facebook.UiLifecycleHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The game's activity: the native engine runs in it, and the Social classes reach it through
 * getInstance().
 */
public class AppActivity extends Activity {
	// Placeholders: the real ad unit ids are not known here.
	static final String BANNER_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
	static final String INTERSTITIAL_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000001";
	/**
	 * Assigned in onCreate and never cleared, so getInstance returns null before the first
	 * onCreate and the latest activity after it.
	 */
	private static AppActivity instance;
	public UiLifecycleHelper uiHelper;
	public InAppPurchaseHelper mHelper;
	AdView adView;
	InterstitialAd interstitial;

	static {
		// Runs once when the class is initialized, before any instance or onCreate exists.
		System.loadLibrary("cocos2dcpp");
	}

	public static AppActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		uiHelper = new UiLifecycleHelper(this, null);
		uiHelper.onCreate(savedInstanceState);
		mHelper = new InAppPurchaseHelper(this);

		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(BANNER_AD_UNIT_ID);
		adView.setAdListener(new ToastAdListener(this));
		// Overlays the banner on the existing content at the bottom centre; setAdVisibility later
		// toggles it without removing it.
		addContentView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		adView.loadAd(new AdRequest.Builder().build());

		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(INTERSTITIAL_AD_UNIT_ID);
		interstitial.setAdListener(new ToastAdListener(this));
		// Requested at startup so a later displayInterstitial can find it already loaded.
		interstitial.loadAd(new AdRequest.Builder().build());
	}

	@Override
	protected void onResume() {
		super.onResume();
		uiHelper.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		uiHelper.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		uiHelper.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		uiHelper.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		uiHelper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// super is not called, so the system never finishes the activity here; what back does is
		// left to the engine.
		JavaToCPP.getInstance().androidBackBtnPressed();
	}

	public void InAppBillingRequest(String id) {
		mHelper.purchase(id);
	}

	public void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		} else {
			// Nothing is shown on this call; the new request lets a later call succeed, which
			// GameTest checks after the startup load has failed.
			interstitial.loadAd(new AdRequest.Builder().build());
		}
	}

	public void showAd() {
		setAdVisibility(View.VISIBLE);
	}

	public void hideAd() {
		setAdVisibility(View.GONE);
	}

	// The engine calls showAd and hideAd from its own thread.
	private void setAdVisibility(final int visibility) {
		runOnUiThread(new Runnable() {
			public void run() {
				adView.setVisibility(visibility);
			}
		});
	}
}
