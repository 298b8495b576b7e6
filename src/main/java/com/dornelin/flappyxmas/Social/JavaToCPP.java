/*
 * Declares JNI methods whose bodies live in native code, used to report purchases, video end, back
 * presses and downloads; all calls go through one shared instance.
 */
package com.dornelin.flappyxmas.Social;

public class JavaToCPP {
	
	public native  void purchesedid(String [] data);
	public  native void finishTransactionSuccess(String data);
	public  native void finishTransactionFail(String data);
	public  native void videoComplete();
	public  native void androidBackBtnPressed();
	public  native void finishDownloadFiles(String msg);
	public static JavaToCPP obj = new JavaToCPP();

    public static JavaToCPP getInstance() {
        return obj;
    }


}
