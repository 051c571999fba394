/*
 * Native calls in NaviKingJNI: NewWAVEngine returns a long handle that GetWAVResult1 uses and
 * DestroyWAVEngine frees. GetWAVResult2 and GetVALResult take an int ID instead of that handle.
 * GetWAVDataBaseVer reads only by data path.
 */
package com.tortafen.jni;

import androidx.annotation.Keep;

@Keep
public class WavNtvEngine {
    public static native long NewWAVEngine(String data_path);    // Init_Engine
    public static native int DestroyWAVEngine(long pWAVEngine); // Release_Engine

    public static native byte[] GetWAVDataBaseVer(String data_path);
    public static native short[] GetWAVResult1(long pWAVEngine, char[] oral);
    public static native WAVInfo GetWAVResult2(int dataBaseID, char[] oral);	// GET Start Offset Length
    public static native VALInfo GetVALResult(int id);	 // GET VAL Name
    
    static {
        try {
            System.loadLibrary("NaviKingJNI");
        }
        catch (UnsatisfiedLinkError e) {}
    }
}
