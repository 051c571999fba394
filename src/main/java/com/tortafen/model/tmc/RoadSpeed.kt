/*
 * Holds one road's RoadID and Speed, read from a JSONObject at construction.
 */
package com.tortafen.model.tmc

import org.json.JSONObject

class RoadSpeed(jsObject: JSONObject) {

    val roadId: Int = jsObject.getInt("RoadID")
    val speed: Int = jsObject.getInt("Speed")
}
