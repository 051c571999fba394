/*
 * Builds a JSON request body. The constructor wraps the device id and string into one InputData
 * entry in input_datas and sets input_code to an empty string. getJSONResult then serializes the
 * whole object with Gson, using the SerializedName keys.
 */
package com.tortafen.model.tmc

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import app.json.ApiResult

class DeviceRequest(deviceId: String, strArray: String) : ApiResult() {

    @SerializedName("input_datas")
    private val inputDatas = ArrayList<InputData>()

    @SerializedName("input_code")
    private val inputCode: String

    inner class InputData {

        @SerializedName("did")
        var deviceId: String? = null

        // note the underscore
        @SerializedName("str_Array")
        var strArray: String? = null
    }

    override fun getJSONResult(): String {
        return Gson().toJson(this)
    }

    init {
        val input = InputData()
        input.deviceId = deviceId
        input.strArray = strArray
        inputDatas.add(input)
        inputCode = ""
    }
}
