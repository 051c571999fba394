/*
 * Looks up stations through native code in two steps.
 */
package com.tortafen.engine

import androidx.annotation.Keep
import com.tortafen.model.navi.GoStation

@Keep
object KwGoStationApi {

    fun findGoStation(goStations: Array<GoStation>, fourRange: Int): String {
        // The array must be set before the find call reads it.
        KwEngineJni.NDB_SetGoStations(goStations)
        return KwEngineJni.NDB_FindGoStations(fourRange)
    }
}
