package com.dornelin.flappyxmas.Social;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dornelin.flappyxmas.AppActivity;

/**
 * The network check of the online-only jobs, and the error they show when offline.
 */
public class BaseConnection {
	public static boolean isConnectedToNetwork() {
		ConnectivityManager manager = (ConnectivityManager) AppActivity.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void NetworkError() {
		AlertUtility.showAlertError(AlertUtility.NETWORK_ERROR_MESSAGE);
	}
}
