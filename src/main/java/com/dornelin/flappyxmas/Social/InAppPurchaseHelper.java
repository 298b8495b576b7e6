package com.dornelin.flappyxmas.Social;

public final class InAppPurchaseHelper {
	static public String TestId="android.test.purchased";
	static public String KProductId1="com.dornelin.flappyxmas.50stars";
	static public String KProductId2="com.dornelin.flappyxmas.150stars";
	static public String KProductId3="com.dornelin.flappyxmas.300stars";
	static public String KProductId4="com.dornelin.flappyxmas.500stars";
	static public String KProductId5="com.dornelin.flappyxmas.removeads";
	/**
	 * Id of the purchase in progress. It is set by SocialHleper.InAppPurchase and reported as
	 * failed by the network-error and restore-error paths.
	 */
	static public String purchaseID="";
	
	
}
