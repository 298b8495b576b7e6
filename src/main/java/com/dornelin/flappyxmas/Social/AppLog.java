/*
 * Thin static wrappers over android.util.Log at info, error and warning level; the first argument
 * is the tag and the logger's result is returned.
 */
package com.dornelin.flappyxmas.Social;

import android.util.Log;

public class AppLog {
	public static int logString(String classname,String logString){
		return Log.i(classname, logString);
	}
	public static int logErrorString(String classname,String logString){
		return Log.e(classname, logString);
	}
	public static int logWarningString(String classname,String logString){
		return Log.w(classname, logString);
	}
}
