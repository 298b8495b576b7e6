/*
 * Shows modal dialogs on AppActivity's UI thread and, for purchase prompts, passes the user's
 * choice to native code through JavaToCPP. Every public method posts its work with runOnUiThread,
 * so callers may be on any thread and the dialog appears after the call returns. showAlert and
 * dialogshowMessage tie their buttons to transaction success or failure, while showAlertError only
 * informs. bugScoreWebview shows a web page in a dialog when a network is available.
 */
package com.dornelin.flappyxmas.Social;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.webkit.WebView;

import com.dornelin.flappyxmas.AppActivity;

public final class AlertUtility {
	/**
	 * Holds the last web dialog shown; each bugScoreWebview call replaces it.
	 */
	private static Dialog sDialog = null;
	/**
	 * Shared instance, needed because bugScoreWebview is not static.
	 */
	static AlertUtility instance=new AlertUtility();
	static final String NETWORK_ERROR_MESSAGE = "Please check your Internet connection and try again.";
	public static AlertUtility getInstance() {
		return instance;
	}
	
	public static void showAlert() {
			AppActivity.getInstance().runOnUiThread(new Runnable() {
			public void run() {
		    AlertDialog.Builder aBuilder = new AlertDialog.Builder(AppActivity.getInstance());
		    aBuilder.setTitle("Network Error");
		    aBuilder.setMessage(NETWORK_ERROR_MESSAGE);
		    aBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int which) {
		        	dialog.dismiss();
		        	// Fails the id stored in InAppPurchaseHelper.purchaseID, which
		        	// SocialHleper.InAppPurchase sets before it falls back to this alert when
		        	// offline.
		        	JavaToCPP.getInstance().finishTransactionFail(InAppPurchaseHelper.purchaseID);
		        	
		        }
		    });
		    aBuilder.show();
			}
		});
	}
	
	/**
	 * OK reports the id as a successful transaction and Cancel as a failed one; closing the dialog
	 * with Back runs neither listener, so no result reaches native code.
	 */
	@SuppressWarnings("deprecation")
	public static void dialogshowMessage(final String message,final String id ) {
		AppActivity.getInstance().runOnUiThread(new Runnable() {
		public void run() {
			AlertDialog.Builder aBuilder = new AlertDialog.Builder(AppActivity.getInstance());        
			aBuilder.setMessage(message);
			aBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int which) {
			    	dialog.dismiss();
			    	JavaToCPP.getInstance().finishTransactionSuccess(id);
			    }
			});
			aBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int which) {
			    	dialog.dismiss();
			        JavaToCPP.getInstance().finishTransactionFail(id);
			    }
			});
			aBuilder.show();
			}
		});
	}
		
	public static void showAlertError(final String message) {
		AppActivity.getInstance().runOnUiThread(new Runnable() {
		public void run() {
			AlertDialog.Builder aBuilder = new AlertDialog.Builder(AppActivity.getInstance());
			aBuilder.setMessage(message);
			aBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int which) {
			    	dialog.dismiss();
			    }
			});
			aBuilder.show();
			}
		});
	}
	

		
	public void bugScoreWebview()
	{
		AppActivity.getInstance().runOnUiThread(new Runnable() {
		public void run() {
			// When offline, the network error is shown instead.
			if(BaseConnection.isConnectedToNetwork())
			 {
				System.out.println("connect bugscore ---->");
				WebView wb = new WebView(AppActivity.getInstance());
				wb.getSettings().setJavaScriptEnabled(true);
				wb.loadUrl("http://www.bugscore.com/");
				sDialog = new Dialog(AppActivity.getInstance());
				sDialog.setContentView(wb);
				sDialog.show();
			 }
			else
			{
				BaseConnection.NetworkError();
			}
			}
		});
	}

}
