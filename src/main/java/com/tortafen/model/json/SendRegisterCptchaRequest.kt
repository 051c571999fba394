/*
 * Builds the JSON body for an account-only request by overriding getJSONResult from ApiResult. It
 * encodes with a lenient Json instance that is rebuilt on every call.
 */
package com.tortafen.model.json

import app.json.ApiResult
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

@Serializable
class SendRegisterCptchaRequest(private val account: String) : ApiResult() {

    override fun getJSONResult(): String = Json { configureJson() }.encodeToString(serializer(), this)

    companion object {
        private fun JsonBuilder.configureJson() { isLenient = true }
    }
}
