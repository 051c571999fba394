/*
 * Turns an engine map-match record into a MapMatchResult and splits its prohibited-road bitmask
 * into one Boolean per restriction type.
 */
package com.tortafen.engine.extension

import androidx.annotation.Keep
import com.tortafen.engine.struct.MAP_MATCH_RESULT_INFO
import com.tortafen.model.MapMatchResult
import com.tortafen.model.ProhibitedMask

/**
 * isOnProhibitedRoad is copied as-is rather than derived from the mask, so nothing here keeps the
 * two consistent.
 */
@Keep
fun MAP_MATCH_RESULT_INFO.asMapMatchResult(): MapMatchResult =
    MapMatchResult(
        isOnProhibitedRoad = onProhibitedRoad,
        prohibitedRoadMask = asProhibitedMask(),
    )

/**
 * Each flag tests only its own bit, so any mix of bits is decoded independently. A mask of 0 gives
 * all four flags false.
 */
@Keep
private fun MAP_MATCH_RESULT_INFO.asProhibitedMask() =
    roadProhibitedMask.let {
        // Mask bits as in ProhibitedMask: 1 vehicle, 2 height, 4 weight, 8 length; for example, 6
        // marks height and weight.
        ProhibitedMask(
            vehicle = (it and ProhibitedMask.ROAD_PROHIBITED_VEHICLE) > 0,
            height = (it and ProhibitedMask.ROAD_PROHIBITED_HEIGHT) > 0,
            weight = (it and ProhibitedMask.ROAD_PROHIBITED_WEIGHT) > 0,
            length = (it and ProhibitedMask.ROAD_PROHIBITED_LENGTH) > 0,
        )
    }
