/*
 * Wraps one hash string as an ApiResult whose getJSONResult encodes the whole object, private
 * field included, as JSON.
 */
package com.tortafen.model.webdata.request

import app.json.ApiResult
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

@Serializable
class BinDataRequest constructor(
    private val hashData: String
): ApiResult() {

    override fun getJSONResult(): String =
        Json { allowStructuredMapKeys = true }.encodeToString(this)

}
