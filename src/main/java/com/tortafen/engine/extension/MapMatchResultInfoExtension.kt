package com.tortafen.engine.extension

import androidx.annotation.Keep
import com.tortafen.engine.struct.MAP_MATCH_RESULT_INFO
import com.tortafen.model.MapMatchResult
import com.tortafen.model.ProhibitedMask

@Keep
fun MAP_MATCH_RESULT_INFO.asMapMatchResult(): MapMatchResult =
    MapMatchResult(
        onProhibitedRoad = onProhibitedRoad,
        prohibitedMask = asProhibitedMask(),
    )

@Keep
private fun MAP_MATCH_RESULT_INFO.asProhibitedMask() =
    roadProhibitedMask.code.let {
        // Mask bits: 1 bicycle, 2 pedestrian, 4 car, 8 motorcycle; for example, 12 marks car and
        // motorcycle as prohibited.
        ProhibitedMask(
            car = (it and 4) > 0,
            motorcycle = (it and 8) > 0,
            pedestrian = (it and 2) > 0,
            bicycle = (it and 1) > 0,
        )
    }
