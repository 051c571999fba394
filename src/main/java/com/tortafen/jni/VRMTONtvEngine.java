/*
 * NewVRMTOEngine returns a long handle that GetVRMTOResult takes and DestroyVRMTOEngine releases,
 * while GetVRMTODataBaseVer reads by path without a handle.
 */
package com.tortafen.jni;

import androidx.annotation.Keep;

@Keep
public class VRMTONtvEngine {
    public static native long NewVRMTOEngine(String path);
    public static native int DestroyVRMTOEngine(long id);
    public static native byte[] GetVRMTODataBaseVer(String data_path);
    public static native VRMTOInfo GetVRMTOResult(long id, char[] oral);

    static {
        try {
            System.loadLibrary("NaviKingJNI");
        }
        catch (UnsatisfiedLinkError e) {}
    }
}
