/*
 * Declares native checks for auth keys and VR codes, bound to the NaviKingJNI library that is
 * loaded once when the class initializes.
 */
package com.tortafen.jni;

import androidx.annotation.Keep;

@Keep
public class HashKey {
    
    public static native String GetAuthKey(String HW, String Code);
    public static native boolean CheckVRActiveCode(String strVRCode);
    public static native boolean AuthenticationVR(String strVRCode, String AuthCode);
    
    static
    {
    	try
    	{
    		System.loadLibrary("NaviKingJNI");
    	}catch(UnsatisfiedLinkError e)
    	{
    		
    	}
    }
}
