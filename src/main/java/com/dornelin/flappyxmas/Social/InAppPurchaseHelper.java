/*
 * Runs a Google Play Billing purchase in steps: purchase records the id and looks up its product
 * details, onSkuDetailsResponse opens the purchase screen, and onPurchasesUpdated reports each
 * bought product as a success, then consumes star packs or acknowledges the ad-removal product.
 * showPreviousPurchases asks for owned products, and onQueryPurchasesResponse passes their ids to
 * native code in one array. The helper is its own listener for every billing callback, and the
 * static ids are shared with SocialHleper and AlertUtility.
 */
package com.dornelin.flappyxmas.Social;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Google Play billing for the game's products. Every outcome is reported to native code through
 * JavaToCPP.
 */
public final class InAppPurchaseHelper implements BillingClientStateListener, SkuDetailsResponseListener,
		PurchasesUpdatedListener, PurchasesResponseListener, ConsumeResponseListener, AcknowledgePurchaseResponseListener {
	static public String TestId="android.test.purchased";
	static public String KProductId1="com.dornelin.flappyxmas.50stars";
	static public String KProductId2="com.dornelin.flappyxmas.150stars";
	static public String KProductId3="com.dornelin.flappyxmas.300stars";
	static public String KProductId4="com.dornelin.flappyxmas.500stars";
	static public String KProductId5="com.dornelin.flappyxmas.removeads";
	/**
	 * Set by SocialHleper.InAppPurchase and read when a restore or the offline alert must report a
	 * failure; it is a separate field from buyingId.
	 */
	static public String purchaseID="";
	
	private final Activity activity;
	private final BillingClient billingClient;
	// The product being bought, reported as failed when buying it ends any other way than PURCHASED.
	private String buyingId;

	public InAppPurchaseHelper(Activity activity) {
		this.activity = activity;
		// The client is built with this object as its purchase listener and starts connecting at
		// once; setup success or loss is not recorded, and purchase does not wait for it.
		billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
		billingClient.startConnection(this);
	}

	public void onBillingSetupFinished(BillingResult result) {
	}

	public void onBillingServiceDisconnected() {
	}

	public void purchase(String id) {
		// Only one purchase is tracked: a second call before the first ends replaces the id used
		// for failure reports.
		buyingId = id;
		billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(Collections.singletonList(id))
				.setType(BillingClient.SkuType.INAPP).build(), this);
	}

	public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> details) {
		// A non-OK code, or no details for the id, ends the purchase as failed without showing the
		// purchase screen.
		if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || details == null || details.isEmpty()) {
			JavaToCPP.getInstance().finishTransactionFail(buyingId);
			return;
		}
		// A flow that cannot start answers through onPurchasesUpdated.
		billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(details.get(0)).build());
	}

	public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
		// A purchase the user cancels also arrives here with a non-OK code and is reported as a
		// failure of buyingId.
		if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
			JavaToCPP.getInstance().finishTransactionFail(buyingId);
			return;
		}
		for (Purchase purchase : purchases) {
			// A purchase in any other state, such as pending, is reported as failed for buyingId,
			// not for its own products.
			if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
				JavaToCPP.getInstance().finishTransactionFail(buyingId);
				continue;
			}
			for (String sku : purchase.getSkus()) {
				// Success is reported before the consume or acknowledge call, and the empty
				// callbacks below ignore the results of those calls.
				JavaToCPP.getInstance().finishTransactionSuccess(sku);
				if (Arrays.asList(KProductId1, KProductId2, KProductId3, KProductId4).contains(sku)) {
					// Star packs are consumed so that they can be bought again.
					billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(), this);
				} else if (sku.equals(KProductId5) && !purchase.isAcknowledged()) {
					billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
							.setPurchaseToken(purchase.getPurchaseToken()).build(), this);
				}
			}
		}
	}

	public void onConsumeResponse(BillingResult result, String purchaseToken) {
	}

	public void onAcknowledgePurchaseResponse(BillingResult result) {
	}

	public void showPreviousPurchases() {
		billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, this);
	}

	public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
		if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
			JavaToCPP.getInstance().finishTransactionFail(purchaseID);
			return;
		}
		List<String> ids = new ArrayList<String>();
		// Every returned purchase counts whatever its state; ids follow purchase order, and an
		// empty result sends an empty array.
		for (Purchase purchase : purchases) {
			ids.addAll(purchase.getSkus());
		}
		JavaToCPP.getInstance().purchesedid(ids.toArray(new String[0]));
	}
}
