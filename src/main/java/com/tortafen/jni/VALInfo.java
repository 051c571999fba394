/*
 * Holds one string value, as returned by WavNtvEngine.GetVALResult.
 */
package com.tortafen.jni;

import androidx.annotation.Keep;

@Keep
public class VALInfo {
    public String ValStr;

    public VALInfo(String lpszValStr) {
        ValStr = lpszValStr;
    }
    public VALInfo() {}
}
