/*
 * Carries out game requests for purchases, score sharing, opening links, analytics and ads. Most
 * methods first check BaseConnection.isConnectedToNetwork and then post the work to AppActivity's
 * UI thread with runOnUiThread. When offline they show BaseConnection.NetworkError, except
 * purchases, which show AlertUtility.showAlert. CallGameURL, trackGoogleAnalysticEvent and the ad
 * methods skip the network check, and AD_Banner_Display, AD_Banner_Hide and restore call
 * AppActivity on the caller's thread.
 */
package com.dornelin.flappyxmas.Social;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.dornelin.flappyxmas.AnalyticsSampleApp;
import com.dornelin.flappyxmas.AppActivity;
import com.facebook.widget.FacebookDialog;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.plus.PlusShare;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class SocialHleper {
	/**
	 * Created when the class loads; getInstance always returns this object.
	 */
	public static SocialHleper obj = new SocialHleper();

	public static SocialHleper getInstance() {
		return obj;
	}
	
	public void InAppPurchase(final String productId)
	{
		
		// Stored before the network check so that the offline alert's OK button and a failed
		// restore can report this id as failed.
		InAppPurchaseHelper.purchaseID = productId;
		System.out.println("InAppPurchase--------------------->"+productId);
			if(BaseConnection.isConnectedToNetwork())
			 {
			   AppActivity.getInstance().runOnUiThread(new Runnable() {
			   public void run() {
			    
			    	AppActivity.getInstance().InAppBillingRequest(productId);
			   }
			});
			 }
			else
			   {
			    AlertUtility.showAlert();
			   }
		}

	/**
	 * Builds a Google+ share of a text message containing the score, plus a link and preview for
	 * the game's store page, then starts it for result with request code 0.
	 */
	public void ShareThroughGooglePlus(final int score)
	{
		System.out.println("ShareThroughGooglePlus--------------------->"+score);
		if(BaseConnection.isConnectedToNetwork()) {
			AppActivity.getInstance().runOnUiThread(new Runnable() {
				public void run() {

						String title = "Flappy Dog Holidays";
						String description = "Do you love Holidays? Then check out the all new adventures of Pawsley on his Holidays!! Play Now!!!";
						String thumbnailUrl = "http://assets.example/JREST/STATIC/ICON/FlappyXmasIcon.jpg";
		     			String gameURL = "https://play.google.com/store/apps/details?id=com.dornelin.flappyxmas";
						String message = "I just scored "+ score + " in Flappy Dog Holidays. Try to beat my Score!  ";

						// setContentDeepLinkId uses the store URL as the deep-link id, with the
						// title, description and thumbnail for the preview.
						Intent shareIntent = new PlusShare.Builder(AppActivity.getInstance()).setType("text/plain").setText(message).setContentDeepLinkId(gameURL, title,description,Uri.parse(thumbnailUrl)).setContentUrl(Uri.parse(gameURL)).getIntent();

						AppActivity.getInstance().startActivityForResult(shareIntent, 0);
				}
			});
		}
		else{
			BaseConnection.NetworkError();
		}
	}
	
	
	private static final String TAG = "FBConnect";
	/**
	 * Presents the Facebook share dialog only when canPresentShareDialog allows it, and otherwise
	 * does nothing. Unlike the public share methods, it neither checks the network nor switches to
	 * the UI thread.
	 */
	private void publishFeedDialog(int score)
	{
		if (FacebookDialog.canPresentShareDialog(AppActivity.getInstance(),FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) 
		 {
		        FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(AppActivity.getInstance()).setPicture("http://assets.example/JREST/STATIC/ICON/FlappyXmasIcon.jpg").setLink("https://play.google.com/store/apps/details?id=com.dornelin.flappyxmas").setName("https://play.google.com/store/apps/details?id=com.dornelin.flappyxmas").setApplicationName("Flappy Dog Holidays by Pawsley").setCaption("Pawsley Holiday Adventure").setDescription("I just scored " + score + " in Flappy Dog Holidays. Try to beat my Score!").build();
		        // The pending call is registered with uiHelper, which tracks it until the share
		        // result comes back.
		        AppActivity.getInstance().uiHelper.trackPendingDialogCall(shareDialog.present());
	       } 
	}
	

	public void shareScoreThroughFacebook(final int score)
	{
		 System.out.println("shareScoreThroughFacebook--------------------->"+score);
		    if(BaseConnection.isConnectedToNetwork())
			{
			   AppActivity.getInstance().runOnUiThread(new Runnable() {
			   public void run() {
		       FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(AppActivity.getInstance()).setPicture("http://assets.example/JREST/STATIC/ICON/FlappyXmasIcon.jpg").setLink("https://play.google.com/store/apps/details?id=com.dornelin.flappyxmas").setName("https://play.google.com/store/apps/details?id=com.dornelin.flappyxmas").setApplicationName("Flappy Dog Holidays by Pawsley").setCaption("Pawsley Holiday Adventure").setDescription("I just scored " + score + " in Flappy Dog Holidays. Try to beat my Score!").build();
		       AppActivity.getInstance().uiHelper.trackPendingDialogCall(shareDialog.present());
			   }
			});
			}
			else
			{
				BaseConnection.NetworkError();
			}
	}
	
	/**
	 * Same dialog as shareScoreThroughFacebook, with a different caption and a longer challenge
	 * text in the description.
	 */
	public void shareMessageThroughFacebook(final int score)
	{
		   System.out.println("shareScoreThroughFacebook--------------------->"+score);
	       if(BaseConnection.isConnectedToNetwork())
		 {
		   AppActivity.getInstance().runOnUiThread(new Runnable() {
		   public void run() {
		       FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(AppActivity.getInstance()).setPicture("http://assets.example/JREST/STATIC/ICON/FlappyXmasIcon.jpg").setLink("https://play.google.com/store/apps/details?id=com.dornelin.flappyxmas").setName("https://play.google.com/store/apps/details?id=com.dornelin.flappyxmas").setApplicationName("Flappy Dog Holidays by Pawsley").setCaption("Pawsley Holiday Adventure!!!").setDescription("Download the app and see if you can beat my high score of "+score+" Don\u2019t hate me, but it is one of the most addicting games on the iPhone.Post a screenshot of your high score on FaceBook with the #flappydog").build();
		       AppActivity.getInstance().uiHelper.trackPendingDialogCall(shareDialog.present());
		   }
	    });
		}
		else
		{
			BaseConnection.NetworkError();
		}
	}
	

	/**
	 * Static shortcut to BaseConnection.isConnectedToNetwork that also prints a line to standard
	 * output on every call, connected or not.
	 */
	public static  boolean isConnetToNetwork()
	{
		System.out.println("network error..........");
		return BaseConnection.isConnectedToNetwork();		
	}
	

	  public void shareScoreThroughTwitter(final int score)
	  {
		  if(BaseConnection.isConnectedToNetwork())
		  {
		   AppActivity.getInstance().runOnUiThread(new Runnable() {
		   public void run() {
		      System.out.println("shareScoreThroughTwitter--------------------->"+score);
			 String displayText = "I just scored " + score + " in Flappy Dog Holidays. Try to beat my Score!";
	         String appUrl = "https://play.google.com/store/apps/details?id=com.dornelin.flappyxmas";
		
		     String tweetUrl = null;
		
		   try {
			     // Text and link are each URL-encoded as UTF-8, so a score of 42 gives a text
			     // parameter that starts I+just+scored+42. Java always supports UTF-8, so the
			     // catch is not reached and tweetUrl is set.
			     tweetUrl = String.format("https://twitter.com/intent/tweet?text=%s&url=%s", URLEncoder.encode(displayText, "UTF-8"), URLEncoder.encode(appUrl, "UTF-8"));
		      } catch (UnsupportedEncodingException e) {
			     e.printStackTrace();
		      }
		
		  if (tweetUrl != null) {
		  Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tweetUrl));

		  // Lists the activities that can handle the view intent.
		  List<ResolveInfo> matches = AppActivity.getInstance().getPackageManager().queryIntentActivities(intent, 0);

		  // Prefer the Twitter app when installed
		  for (ResolveInfo info : matches) {
			// The test is a lowercase prefix match, and when several packages match, the last one
			// wins; with no match the intent stays open to any app that can view the link.
			if (info.activityInfo.packageName.toLowerCase().startsWith("com.twitter")) {
				intent.setPackage(info.activityInfo.packageName);
			}
		  }
		  AppActivity.getInstance().startActivityForResult(intent, AppActivity.RESULT_OK);
		  }
		}
		});
		}
		else
		{
			BaseConnection.NetworkError();
		}
	}
		

		
		/**
		 * Same flow as shareScoreThroughTwitter, but the tweet text is the longer challenge
		 * message.
		 */
		public void shareMessageThroughTwitter(final int score)
		{
			System.out.println("shareScoreThroughFacebook--------------------->"+score);
			if(BaseConnection.isConnectedToNetwork()) {
			AppActivity.getInstance().runOnUiThread(new Runnable() {
			public void run() {
				String displayText = "Download the app and see if you can beat my high score of " + score + " Don\u2019t hate me, but it is one of the most addicting games on the iPhone.Post a screenshot of your high score on Twitter with the #flappydog";
				String appUrl = "https://play.google.com/store/apps/details?id=com.dornelin.flappyxmas";
				String tweetUrl = null;
				try {
					tweetUrl = String.format("https://twitter.com/intent/tweet?text=%s&url=%s", URLEncoder.encode(displayText, "UTF-8"), URLEncoder.encode(appUrl, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			if (tweetUrl != null) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tweetUrl));

				List<ResolveInfo> matches = AppActivity.getInstance().getPackageManager().queryIntentActivities(intent, 0);

				for (ResolveInfo info : matches) {
					if (info.activityInfo.packageName.toLowerCase().startsWith("com.twitter")) {
						intent.setPackage(info.activityInfo.packageName);
					}
				}
			AppActivity.getInstance().startActivityForResult(intent, AppActivity.RESULT_OK);
			}
			}
			});
			}
			else 
			{
				BaseConnection.NetworkError();
			}
		}
	
	/**
	 * Opens any URL in an activity that handles ACTION_VIEW, with no network check; if no
	 * installed app can open the URL, startActivity throws ActivityNotFoundException.
	 */
	public void CallGameURL(final String url)
	{  
		System.out.println("url--------------------->"+url);
		AppActivity.getInstance().runOnUiThread(new Runnable() {
		public void run() {
		    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		    AppActivity.getInstance().startActivity(intent);
			}
	  });
	}
	
	/**
	 * Same as CallGameURL, except that offline it shows the network error dialog instead.
	 */
	public void RateApp(final String url)
	{
		if(BaseConnection.isConnectedToNetwork()) {
			AppActivity.getInstance().runOnUiThread(new Runnable() {
				public void run() {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					AppActivity.getInstance().startActivity(intent);
				}
			});
		}
		else
		{
			BaseConnection.NetworkError();
		}

	}
	
/**
 * Sends one event hit with the given category, action and label to the app tracker; the
 * Application object must be an AnalyticsSampleApp, or the cast throws.
 */
public void trackGoogleAnalysticEvent(String categoryId,String actionId,String labelId) {
		System.out.println("google analytics");
		Tracker t = ((AnalyticsSampleApp) AppActivity.getInstance().getApplication()).getTracker(AnalyticsSampleApp.TrackerName.APP_TRACKER);
		t.send(new HitBuilders.EventBuilder().setCategory(categoryId).setAction(actionId).setLabel(labelId).build());
	}

/**
 * Posted to the UI thread, whereas AD_Banner_Display and AD_Banner_Hide call AppActivity directly.
 */
public void AD_Interstitial()
{

	AppActivity.getInstance().runOnUiThread(new Runnable() {
		
		@Override
		public void run() {
			
			AppActivity.getInstance().displayInterstitial();
		}
	});

	
}

public void AD_Banner_Display()
{
	AppActivity.getInstance().showAd();
	
}

public void AD_Banner_Hide()
{
	AppActivity.getInstance().hideAd();	
}
/**
 * Asks the billing helper for owned products, whose ids arrive later through
 * onQueryPurchasesResponse. Any exception while starting the query, including a null mHelper, is
 * printed and reported as a failure of purchaseID.
 */
public void restore()
{
	  try {
		     
		       System.out.println(" IAP Restore Call ---------------------------------------------------------------------------------->");
		       
		       AppActivity.getInstance().mHelper.showPreviousPurchases();
		     } catch (Exception e) {
		      e.printStackTrace();
		      JavaToCPP.getInstance().finishTransactionFail(InAppPurchaseHelper.purchaseID);
		     }
			
}
}
