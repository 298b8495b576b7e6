package com.dornelin.flappyxmas.Social;

import com.dornelin.flappyxmas.AppActivity;

public class InAppPurchase {
	// Starts a billing request for the given product on the UI thread
	public void purchaseIAP(final String productName) {
		System.out.println("purchaseIAP java call ---->");
		
			AppActivity.getInstance().runOnUiThread(new Runnable() {
			public void run() {
			    
			    	AppActivity.getInstance().InAppBillingRequest(productName);
				}
			});

	}
	
	public void restoreInAppPurchase()
	{
		SocialHleper.getInstance().restore();
		
	}
}
