/*
 * Exercises the activity and the Social classes end to end under Robolectric. Each test gets a
 * newly launched activity from Start, drives it with the same text lines Start reads from input,
 * and checks what Robolectric's shadows recorded. Engine callbacks are checked through log lines
 * under the JavaToCPP tag, which engine() joins in order, so each expected string lists callbacks
 * in the order they happened. Billing answers are fed straight into mHelper's callbacks, and the
 * device's network is switched with the offline and online lines.
 */
package com.dornelin.flappyxmas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.dornelin.flappyxmas.AD.ToastAdListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.stream.Collectors;

/** The jobs, played as the engine and the player do through the start. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
	static final String STARS = "com.dornelin.flappyxmas.50stars";
	Start start = new Start();

	@Before
	public void launch() {
		// Runs before every test, so each test starts from a newly built activity with the network
		// as launch found it.
		start.launch();
	}

	void play(String... lines) throws Exception {
		for (String line : lines) {
			start.play(line);
		}
	}

	/** The engine's calls so far, as the engine stand-in logged them. */
	static String engine() {
		// Messages are joined with single spaces, so no calls give an empty string and two calls
		// read like "a(x) b(y)".
		return ShadowLog.getLogsForTag("JavaToCPP").stream().map(item -> item.msg).collect(Collectors.joining(" "));
	}

	static String dialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	static Purchase purchase(int state, String sku) throws Exception {
		// Carries only the product id, the state and a token, with an empty signature.
		return new Purchase("{\"productId\":\"" + sku + "\",\"purchaseState\":" + state + ",\"purchaseToken\":\"t\"}", "");
	}

	@Test
	public void startShowsTheBannerAndTheEngineShowsAndHidesIt() throws Exception {
		assertEquals(start.activity, AppActivity.getInstance());
		// isShown needs the banner and all its parents visible and attached, so this also checks
		// that onCreate added it.
		assertTrue(start.activity.adView.isShown());
		play("SocialHleper.AD_Banner_Hide");
		assertEquals(View.GONE, start.activity.adView.getVisibility());
		play("SocialHleper.AD_Banner_Display");
		assertTrue(start.activity.adView.isShown());
	}

	@Test
	public void buyingWithoutBillingFails() throws Exception {
		play("SocialHleper.InAppPurchase " + STARS, "InAppPurchase.purchaseIAP removeads");
		// Both entry points, SocialHleper.InAppPurchase and InAppPurchase.purchaseIAP, are
		// expected to report failure for their own product when billing is unavailable.
		assertEquals("finishTransactionFail(" + STARS + ") finishTransactionFail(removeads)", engine());
	}

	@Test
	public void buyingOfflineShowsTheNetworkErrorAndFailsOnOk() throws Exception {
		play("offline", "SocialHleper.InAppPurchase " + STARS);
		assertEquals("Network Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// Nothing reaches the engine while the error dialog is open; the failure is reported only
		// after ok.
		assertEquals("", engine());
		play("ok");
		assertEquals("finishTransactionFail(" + STARS + ")", engine());
	}

	@Test
	public void billingReportsPurchasedProductsAndFailsOtherAnswers() throws Exception {
		BillingResult ok = BillingResult.newBuilder().setResponseCode(0).build();
		start.activity.mHelper.purchase(STARS);
		// Expected trace: the purchase call fails at once, state 0 reports success, state 4
		// reports failure, and a non-zero response code with a null list still reports failure for
		// the same product.
		start.activity.mHelper.onPurchasesUpdated(ok, Arrays.asList(purchase(0, STARS)));
		start.activity.mHelper.onPurchasesUpdated(ok, Arrays.asList(purchase(4, STARS)));
		start.activity.mHelper.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(1).build(), null);
		assertEquals("finishTransactionFail(" + STARS + ") finishTransactionSuccess(" + STARS + ") finishTransactionFail(" + STARS
				+ ") finishTransactionFail(" + STARS + ")", engine());
	}

	@Test
	public void restoreReportsOwnedProductsOrFails() throws Exception {
		play("SocialHleper.InAppPurchase " + STARS, "SocialHleper.restore", "InAppPurchase.restoreInAppPurchase");
		// The three calls each fail on their own; the owned-purchase answer then reports every
		// product in one purchesedid call, with the ids joined by a comma in list order.
		start.activity.mHelper.onQueryPurchasesResponse(BillingResult.newBuilder().setResponseCode(0).build(),
				Arrays.asList(purchase(0, STARS), purchase(0, "removeads")));
		assertEquals("finishTransactionFail(" + STARS + ") finishTransactionFail(" + STARS + ") finishTransactionFail(" + STARS
				+ ") purchesedid(" + STARS + ",removeads)", engine());
	}

	@Test
	public void confirmReportsOkAndCancel() throws Exception {
		// The second argument is the id echoed back: ok reports success for a, cancel reports
		// failure for b, and dialogMessage reads the latest dialog.
		play("AlertUtility.dialogshowMessage Buy?,a", "ok", "AlertUtility.dialogshowMessage Buy?,b", "cancel");
		assertEquals("Buy?", dialogMessage());
		assertEquals("finishTransactionSuccess(a) finishTransactionFail(b)", engine());
	}

	@Test
	public void errorAlertShowsAndDismissesWithoutReport() throws Exception {
		play("AlertUtility.showAlertError Oops", "ok");
		assertEquals("Oops", dialogMessage());
		// ok must dismiss the alert, and an error alert reports nothing to the engine.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("", engine());
	}

	@Test
	public void networkCheckFollowsTheDevice() throws Exception {
		play("offline");
		// Both network checks are expected to follow the active network that the offline and
		// online lines set on the shadow connectivity manager.
		assertFalse(com.dornelin.flappyxmas.Social.SocialHleper.isConnetToNetwork());
		play("online");
		assertTrue(com.dornelin.flappyxmas.Social.BaseConnection.isConnectedToNetwork());
	}

	@Test
	public void facebookSharesTheScore() throws Exception {
		for (String share : new String[] { "shareScoreThroughFacebook", "shareMessageThroughFacebook" }) {
			play("SocialHleper." + share + " 42");
			// Each share starts an activity for result, which the Facebook app installed by launch
			// can answer.
			Intent intent = shadowOf(start.activity).getNextStartedActivityForResult().intent;
			assertEquals("com.facebook.platform.PLATFORM_ACTIVITY", intent.getAction());
			assertTrue(intent.getStringExtra("com.facebook.platform.extra.DESCRIPTION").contains("42"));
		}
	}

	@Test
	public void googlePlusSharesTheScoreForResult() throws Exception {
		play("SocialHleper.ShareThroughGooglePlus 42");
		// The Google+ share is started with request code 0.
		assertEquals(0, shadowOf(start.activity).getNextStartedActivityForResult().requestCode);
		assertTrue(shadowOf(start.activity).peekNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).contains("42"));
	}

	@Test
	public void twitterOpensTheTweetInTheTwitterAppWhenInstalled() throws Exception {
		play("SocialHleper.shareScoreThroughTwitter 42");
		Intent browser = shadowOf(start.activity).getNextStartedActivity();
		// Without a Twitter app the tweet opens as a plain web address with no package, so any
		// browser may take it; once an app answering https views is installed, the same kind of
		// share targets that package.
		assertTrue(browser.getDataString().startsWith("https://twitter.com/intent/tweet?text=I+just+scored+42+"));
		assertNull(browser.getPackage());
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addDataScheme("https");
		Start.install("com.twitter.android", filter);
		play("SocialHleper.shareMessageThroughTwitter 42");
		assertEquals("com.twitter.android", shadowOf(start.activity).getNextStartedActivity().getPackage());
	}

	@Test
	public void addressesOpenAndRatingNeedsTheNetwork() throws Exception {
		play("SocialHleper.CallGameURL https://example.com/game", "offline", "SocialHleper.RateApp https://example.com/rate");
		assertEquals("https://example.com/game", shadowOf(start.activity).getNextStartedActivity().getDataString());
		// RateApp starts no activity while offline and shows the network message instead.
		assertNull(shadowOf(start.activity).getNextStartedActivity());
		assertEquals("Please check your Internet connection and try again.", dialogMessage());
	}

	@Test
	public void bugPageShowsTheWebViewOrTheNetworkErrorWithoutReport() throws Exception {
		play("AlertUtility.bugScoreWebview");
		// The bug page is a plain dialog whose content view holds the WebView as its first child.
		WebView page = (WebView) ((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://www.bugscore.com/", shadowOf(page).getLastLoadedUrl());
		assertTrue(page.getSettings().getJavaScriptEnabled());
		// back closes that page first, so the later ok presses the network error alert; neither
		// path reports to the engine.
		play("back", "offline", "AlertUtility.bugScoreWebview", "ok");
		assertEquals("Please check your Internet connection and try again.", dialogMessage());
		assertEquals("", engine());
	}

	@Test
	public void analyticsSendsTheEvent() throws Exception {
		play("SocialHleper.trackGoogleAnalysticEvent ui,tap,play");
		// The hit is logged on a background thread, so the loop polls the GAv4 log up to 50 times,
		// 100 ms apart, for about five seconds before the final check.
		for (int i = 0; i < 50 && ShadowLog.getLogsForTag("GAv4").stream().noneMatch(item -> item.msg.contains("ea=tap, ec=ui, el=play")); i++) {
			Thread.sleep(100);
		}
		assertTrue(ShadowLog.getLogsForTag("GAv4").stream().anyMatch(item -> item.msg.contains("ea=tap, ec=ui, el=play")));
	}

	@Test
	public void interstitialAsksForAnAdAfterTheLastFailed() throws Exception {
		// Waits for the startup interstitial request to finish: each round advances the main
		// looper ten seconds and sleeps, for up to 100 rounds. With launch sending the libraries'
		// connections to this machine, the request ends unloaded, so AD_Interstitial takes the
		// reload branch and loading starts again.
		for (int i = 0; i < 100 && start.activity.interstitial.isLoading(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
			Thread.sleep(100);
		}
		assertFalse(start.activity.interstitial.isLoading());
		play("SocialHleper.AD_Interstitial");
		assertTrue(start.activity.interstitial.isLoading());
	}

	@Test
	public void adToastsTellTheFailure() {
		ToastAdListener listener = new ToastAdListener(start.activity);
		String[] reasons = { "Internal error", "Invalid request", "Network Error", "No fill", "" };
		// Codes 0 to 4 are fed in order, and each toast is expected to name the matching reason;
		// code 4 gives an empty one.
		for (int code = 0; code < reasons.length; code++) {
			listener.onAdFailedToLoad(code);
			assertEquals("onAdFailedToLoad(" + reasons[code] + ")", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void backGoesToTheEngine() throws Exception {
		play("back");
		// A back press with no dialog open goes only to the engine.
		assertEquals("androidBackBtnPressed()", engine());
	}

	@Test
	public void logWritesUnderTheTag() throws Exception {
		play("AppLog.logString Game,i", "AppLog.logErrorString Game,e", "AppLog.logWarningString Game,w");
		ShadowLog.LogItem[] items = ShadowLog.getLogsForTag("Game").toArray(new ShadowLog.LogItem[0]);
		// logString, logErrorString and logWarningString map to the info, error and warning levels
		// under the tag given first.
		assertEquals(Arrays.asList(Log.INFO, Log.ERROR, Log.WARN), Arrays.asList(items[0].type, items[1].type, items[2].type));
		assertEquals("w", items[2].msg);
	}
}
