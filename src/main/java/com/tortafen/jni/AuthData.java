/*
 * Reads registration values into static fields: initValue takes the device UUID and three codes
 * from the "RegistrationData" preferences. The no-argument constructor copies those statics into
 * instance fields. initValue must therefore run first, or the copies are null. @Keep stops
 * shrinking tools from removing or renaming these members.
 */
package com.tortafen.jni;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Keep;

import com.tortafen.utility.AppUtils;

@Keep
public class AuthData {
	public static String mHWKey; // H/W Key String Buffer
    public static String mActiveCode; // Activation Code

    public static String mVRActiveCode;     // VR 認證碼
    public static String mVRAuthCode;       // VR 授權碼
    
    public String HWKey; // H/W Key String Buffer
    public String ActiveCode; // Activation Code
    
    public String VRActiveCode;  	// VR 認證碼
    public String VRAuthCode;       // VR 授權碼
    
    int HashKeyValue;
    
    public AuthData(int ErrorCode)
    {
    	
    	String ErrorMsg = "ErrorCode:";
    	ErrorMsg += Integer.toString(ErrorCode);
    	
    }
    
    /**
     * Copies the statics as they are at construction time, so a later initValue call does not
     * change an existing instance.
     */
    public AuthData()
    {
    	HWKey = mHWKey;
    	ActiveCode = mActiveCode;
    	VRActiveCode = mVRActiveCode;
    	VRAuthCode = mVRAuthCode;    			
    }
    
    public static void initValue(Context aContext)
    {
    	// Mode 0 is Context.MODE_PRIVATE, and a missing key reads back as an empty string.
    	SharedPreferences sp = aContext.getSharedPreferences("RegistrationData", 0);
    
    	mHWKey = AppUtils.getUuidString(aContext);
        mActiveCode = sp.getString("strAuthNumber", "");
        
        mVRActiveCode = sp.getString("strVRActiveCode", "");    		
        mVRAuthCode = sp.getString("strVRAuthCode", "");
            	
    }
}
