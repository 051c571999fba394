/*
 * Defines two families of int codes, SND_INFO_ and SND_DIR_, in a class that cannot be
 * instantiated and whose only object is INSTANCE. These are compile-time constants, so Java copies
 * their values into calling classes, and changing one here takes effect only after those callers
 * are recompiled.
 */
package com.tortafen.engine;

import androidx.annotation.Keep;

@Keep
public final class TurnInfo {
    
    public static final TurnInfo INSTANCE;
    
    /**
     * The SND_INFO_ values are declared out of numeric order and cover 1 to 32 except 2, 4 and 10,
     * which have no name.
     */
    public static final int SND_INFO_TO_OVERPASS = 1;
    public static final int SND_INFO_TO_UNDERPASS = 3;
    public static final int SND_INFO_TO_TUNNEL = 9;
    public static final int SND_INFO_ENTER_HIWAY = 5;
    public static final int SND_INFO_EXIT_HIWAY = 6;
    public static final int SND_INFO_ENTER_EXPRESS = 26;
    public static final int SND_INFO_EXIT_EXPRESS = 27;
    public static final int SND_INFO_ENTER_BRIDGE = 28;
    public static final int SND_INFO_GO_STRAIGHT = 11;
    public static final int SND_INFO_HIGHWAY_DIR_IC = 12;
    public static final int SND_INFO_HIGHWAY_DIR_JC = 13;
    public static final int SND_INFO_TOLL = 15;
    /**
     * The roundabout codes run consecutively, so ROUNDABOUT_n equals 16 + n for n from 1 to 5. For
     * example, ROUNDABOUT_3 is 19, and ROUNDABOUT_U sits at 16.
     */
    public static final int SND_INFO_ROUNDABOUT_U = 16;
    public static final int SND_INFO_ROUNDABOUT_1 = 17;
    public static final int SND_INFO_ROUNDABOUT_2 = 18;
    public static final int SND_INFO_ROUNDABOUT_3 = 19;
    public static final int SND_INFO_ROUNDABOUT_4 = 20;
    public static final int SND_INFO_ROUNDABOUT_5 = 21;
    public static final int SND_INFO_MID_OK = 7;
    public static final int SND_INFO_DEST_OK = 8;
    public static final int SND_INFO_ENTER_ROTARI = 14;
    public static final int SND_INFO_ENTER_IC = 29;
    public static final int SND_INFO_ENTER_RAMP = 30;
    public static final int SND_INFO_FERRY = 23;
    public static final int SND_INFO_LANE_FAST = 24;
    public static final int SND_INFO_LANE_SLOW = 25;
    public static final int SND_INFO_VMID_OK = 22;
    public static final int SND_INFO_HOOK_TURN_LEFT = 31;
    public static final int SND_INFO_HOOK_TURN_RIGHT = 32;
    
    /**
     * SND_DIR_0 and SND_DIR_STRAIGHT share the value 0, so a switch cannot list both as case
     * labels.
     */
    public static final int SND_DIR_0 = 0;
    public static final int SND_DIR_STRAIGHT = 0;
    public static final int SND_DIR_RIGHT_1 = 1;
    public static final int SND_DIR_RIGHT = 2;
    public static final int SND_DIR_RIGHT_4 = 3;
    public static final int SND_DIR_LEFT_11 = 4;
    public static final int SND_DIR_LEFT = 5;
    public static final int SND_DIR_LEFT_8 = 6;
    public static final int SND_DIR_UTURN = 7;
    public static final int SND_DIR_PTURN = 8;
    public static final int SND_DIR_RTURN = 9;
    public static final int SND_DIR_LTURN = 10;
    public static final int SND_DIR_GO_12 = 11;
    public static final int SND_DIR_RIGHT_2 = 12;
    public static final int SND_DIR_RIGHT_3 = 13;
    public static final int SND_DIR_RIGHT_5 = 14;
    public static final int SND_DIR_LEFT_10 = 15;
    public static final int SND_DIR_LEFT_9 = 16;
    public static final int SND_DIR_LEFT_7 = 17;
    /**
     * The suffixes do not follow from the values: ROUNDABOUT_1 is 19 but ROUNDABOUT_3 is 20, so
     * map these by name, not by arithmetic.
     */
    public static final int SND_DIR_ROUNDABOUT_0 = 18;
    public static final int SND_DIR_ROUNDABOUT_1 = 19;
    public static final int SND_DIR_ROUNDABOUT_3 = 20;
    public static final int SND_DIR_ROUNDABOUT_5 = 21;
    public static final int SND_DIR_ROUNDABOUT_6 = 22;
    public static final int SND_DIR_ROUNDABOUT_8 = 23;
    public static final int SND_DIR_ROUNDABOUT_9 = 24;
    public static final int SND_DIR_ROUNDABOUT_11 = 25;
    public static final int SND_DIR_L_SIDE = 26;
    public static final int SND_DIR_R_SIDE = 27;
    public static final int SND_DIR_M_SIDE = 28;
    /**
     * SND_DIR_MAX is 29, yet the constants after it run from 31 to 40 and 30 is unused, so a check
     * of value < SND_DIR_MAX admits only 0 to 28.
     */
    public static final int SND_DIR_MAX = 29;
    public static final int SND_DIR_ACT_AFTER_RTURN = 31;
    public static final int SND_DIR_ACT_AFTER_LTURN = 32;
    public static final int SND_DIR_RACT_AFTER_RTURN = 33;
    public static final int SND_DIR_LACT_AFTER_RTURN = 34;
    public static final int SND_DIR_RACT_AFTER_LTURN = 35;
    public static final int SND_DIR_LACT_AFTER_LTURN = 36;
    public static final int SND_DIR_ACT_AFTER_RCHANGE = 37;
    public static final int SND_DIR_ACT_AFTER_LCHANGE = 38;
    public static final int SND_DIR_RCHANGE = 39;
    public static final int SND_DIR_LCHANGE = 40;
    
    static {
        TurnInfo instance = new TurnInfo();
        INSTANCE = instance;
    }
    
    private TurnInfo() {
    }
    
}
