/*
 * An offset and length pair, as returned by WavNtvEngine.GetWAVResult2.
 */
package com.tortafen.jni;

import androidx.annotation.Keep;

@Keep
public class WAVInfo {
    public WAVInfo(int offset, int length) {
        this.offset = offset;
        this.length = length;
    }
    public WAVInfo() {}

    public int offset;
    public int  length;
}
