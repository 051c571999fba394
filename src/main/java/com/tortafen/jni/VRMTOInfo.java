/*
 * Result record of VRMTONtvEngine.GetVRMTOResult, made of a name, a POI number and an int Type,
 * with two Type codes defined here.
 */
package com.tortafen.jni;

import androidx.annotation.Keep;

@Keep
public class VRMTOInfo {
    public String Name;
    public String POI_NO;
    public int Type;

    public final static int ORAL_TYPE_POI = 1;
    public final static int ORAL_TYPE_NEARBY = 2;

    public VRMTOInfo(String name, String poi, int oral_type) {
        Name = name;
        POI_NO = poi;
        Type = oral_type;
    }
    public VRMTOInfo() {}
}
