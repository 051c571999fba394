/*
 * Parses a road-speed response through ResponseParser into roadspeeds, a list of views that each
 * hold a View_RoadSpeed list of SpeedRecord entries.
 */
package com.tortafen.model.tmc.smart

import com.google.gson.annotations.SerializedName
import app.json.JsonResponse
import app.json.ResponseParser
import org.json.JSONArray

class RoadSpeedResponse2 : JsonResponse() {

    @SerializedName("roadspeeds")
    var roadSpeeds: ArrayList<RoadSpeedView>? = null

    /**
     * Does nothing, so any array passed in here is discarded.
     */
    override fun parsingData(dataArray: JSONArray?) {
        // disable
    }

    inner class RoadSpeedView {

        @SerializedName("View_RoadSpeed")
        val viewRoadSpeeds: List<SpeedRecord>? = null
    }

    companion object {

        @JvmStatic
        fun parse(json: String?): RoadSpeedResponse2? {
            // A null input returns null without invoking the parser.
            json ?: return null
            return ResponseParser(json).parse(RoadSpeedResponse2::class.java) as RoadSpeedResponse2?
        }
    }
}
