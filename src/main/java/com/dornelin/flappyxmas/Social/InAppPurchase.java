package com.dornelin.flappyxmas.Social;

import com.dornelin.flappyxmas.AppActivity;

public class InAppPurchase {
	// Starts a billing request for the given product on the UI thread
	public void purchaseIAP(String productName) {
		System.out.println("purchaseIAP java call ---->");
		
			// Copied into a final local so the UI-thread runnable can capture it.
			final String id;
			id = productName;
			AppActivity.getInstance().runOnUiThread(new Runnable() {
			public void run() {
			    
			    	AppActivity.getInstance().InAppBillingRequest(id);
				}
			});

	}
	
	public void restoreInAppPurchase()
	{
		SocialHleper.getInstance().restore();
		
	}
}
