/*
 * Gives named navigation voice prompts integer ids through getId. The ids fall into ranges: 7000xx
 * for speed limits and warnings, 8001xx for service areas, lights and cameras, 8002xx for
 * road-kill animal warnings, and 9000xx and 9001xx for direction, roundabout and intro prompts.
 * Some constants share an id, WV_SLIMIT_DOWN2 and WV_SLIMIT_DOWN both use 700006 and
 * WV_SLIMIT_CARE and WV_SLIMIT_SAFE both use 700007, so an id alone does not identify one
 * constant.
 */
package com.tortafen.model.tts;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@Keep
public enum NaviWavId {
    //這幾個聲音是顆粒大小一樣嗎？
    WV_SLIMIT_DOWN2(700006),            //SLIMIT： Speed Limit？
    WV_SLIMIT_CARE(700007),
    WV_SLIMIT_DOWN(700006),
    WV_SLIMIT_SAFE(700007),

    /**
     * The last three digits give the limit: 700020 is 20 and 700120 is 120.
     */
    WV_SLIMIT_020(700020),              //速限
    WV_SLIMIT_030(700030),              //速限
    WV_SLIMIT_040(700040),              //速限
    WV_SLIMIT_050(700050),              //速限
    WV_SLIMIT_060(700060),              //速限
    WV_SLIMIT_070(700070),              //速限
    WV_SLIMIT_080(700080),              //速限
    WV_SLIMIT_090(700090),              //速限
    WV_SLIMIT_100(700100),              //速限
    WV_SLIMIT_110(700110),              //速限
    WV_SLIMIT_120(700120),              //速限

    WV_DANGER_05(700505),

    WV_POI_FORWARD_SERVICE(800108),     //FORWARD_SERVICE        
    WV_POI_FORWARD_REST(800109),        //FORWARD_REST
    WV_POI_WEIGHT_STATION(800110),      //WEIGHT_STATION
    WV_REDLIGHT_AHEAD(800111),   //前方有號誌
    WV_PASS_REDLIGHT_NEXT_TURN(800112), //Pass red light. Then turn next intersection.
    WV_PASS_REDLIGHT_NEXT_REDLIGHT(800113), //Pass red light. Then encounte red light next intersection.
    WV_AI_CAMERA_AHEAD(800120),  //前方有科技執法
    WV_MULTIPLE_AI_CAMERA_AHEAD(800121),  //前方有多處科技執法

    WV_ROAD_KILL_BIRD(800200),       //鳥
    WV_ROAD_KILL_AMPHIBIAN(800201),  //兩棲類
    WV_ROAD_KILL_TURTLE(800202),     //烏龜
    WV_ROAD_KILL_CRAB(800203),       //螃蟹
    WV_ROAD_KILL_BUFFERFLY(800204),  //蝴蝶
    WV_ROAD_KILL_WILDLIFE(800205),   //野生動物
    WV_ROAD_KILL_MAMMEL(800206),     //哺乳類

    WV_R_STRAIGHT(900003),      // R_DIR_PREFIX_STRAIGHT
    WV_R_R01(900004),           // R_DIR_PREFIX_OTHER_1_2_RIGHT
    WV_R_R04(900006),           // R_DIR_PREFIX_OTHER_1_2_RIGHT
    WV_R_L11(900007),           // R_DIR_PREFIX_OTHER_1_2_LEFT
    WV_R_L08(900009),           // R_DIR_PREFIX_OTHER_1_2_LEFT
    /**
     * Roundabout ids run from 900100 to 900111, with the last two digits equal to the name's
     * suffix.
     */
    WV_ETC_ROUNDABOUT_0( 900100 ),
    WV_ETC_ROUNDABOUT_1( 900101 ),
    WV_ETC_ROUNDABOUT_2( 900102 ),
    WV_ETC_ROUNDABOUT_3( 900103 ),
    WV_ETC_ROUNDABOUT_4( 900104 ),
    WV_ETC_ROUNDABOUT_5( 900105 ),
    WV_ETC_ROUNDABOUT_6( 900106 ),
    WV_ETC_ROUNDABOUT_7( 900107 ),
    WV_ETC_ROUNDABOUT_8( 900108 ),
    WV_ETC_ROUNDABOUT_9( 900109 ),
    WV_ETC_ROUNDABOUT_10( 900110 ),
    WV_ETC_ROUNDABOUT_11( 900111 ),
    WV_VOICE_INTRO(900120),
    ;

    /**
     * Built once at class load from values(); getEntries hands out this same list instead of the
     * new array values() creates on each call.
     */
    private static final EnumEntries<NaviWavId> entries = EnumEntriesKt.enumEntries(values());
    private final int id;

    NaviWavId(  int id ){

        this.id = id;

    }

    public static EnumEntries<NaviWavId> getEntries() {
        return entries;
    }

    public final int getId(){

        return id;
    }

}
