/*
 * Request body that carries a single value, which is encoded to JSON under the key "ukcode" by
 * getJSONResult.
 */
package com.tortafen.model.json

import app.json.ApiResult
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

@Serializable
class AppReportWebRequest (
    @SerialName("ukcode") private val ukcode: String) : ApiResult() {

    /**
     * A new Json instance is built on every call.
     */
    override fun getJSONResult(): String = Json { configureJson() }.encodeToString(serializer(), this)

    private fun JsonBuilder.configureJson() {
        isLenient = true
    }
}
