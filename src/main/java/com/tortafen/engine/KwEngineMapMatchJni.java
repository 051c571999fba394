/*
 * Static native bridge to map matching. It reads the current road speed, the last road line speed
 * and the waiting info. It fills caller-supplied structures with match results, and sets the HDOP
 * comparison value and whether a rerouting voice plays.
 */
package com.tortafen.engine;

import androidx.annotation.Keep;

import com.tortafen.engine.struct.MAP_MATCH_ONROAD_RESULT;
import com.tortafen.engine.struct.MAP_MATCH_RESULT_INFO;
import com.tortafen.model.map.MAP_MATCH_ROAD_LINE_SPEED;
import com.tortafen.model.map.MAP_MATCH_ROAD_WAIT_INFO;

import java.util.List;

@Keep
public final class KwEngineMapMatchJni {
   public static final com.tortafen.engine.KwEngineMapMatchJni INSTANCE = new com.tortafen.engine.KwEngineMapMatchJni();

   private KwEngineMapMatchJni() {
   }

   public static native int MM_GetCurrentRoadSpeed();

   public static native MAP_MATCH_ROAD_LINE_SPEED   MM_GetLastRoadLineSpeed();

   public static native List<MAP_MATCH_ROAD_WAIT_INFO> MM_GetLastRoadWaitingInfo();

   /**
    * Takes the position as two doubles plus a mode, and writes into the result object the caller
    * passes in.
    */
   public static native boolean MM_GetOnRoadResult(double posX, double posY, int mode, MAP_MATCH_ONROAD_RESULT   result);

   public static native boolean MM_GetResult(MAP_MATCH_RESULT_INFO   result);

   public static native boolean MM_IsPlayReRoutingVoice();

   public static native void MM_SetCompareHDOPValue(int value);

   public static native void MM_SetPlayReRoutingVoice(boolean playRerouting);
}
