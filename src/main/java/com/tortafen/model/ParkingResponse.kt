/*
 * Turns a server response's data array into a parking map by way of ParkingData and
 * ParkingDataMapper.
 */
package com.tortafen.model

import app.json.JsonResponse
import org.json.JSONArray
import java.util.HashMap

class ParkingResponse(json: String?) : JsonResponse(json) {

    var parkingMap: HashMap<*, *>? = null
        private set

    override fun parsingData(array: JSONArray?) {
        // A null array gives an empty map, not a null one.
        parkingMap = if (array == null) hashMapOf<Any, Any>() else {
            val json = array.toString()
            ParkingDataMapper.toParkingMap(ParkingData.parseList(json))
        }
    }
}
