/*
 * Carries a report's type and source id, encoded by kotlinx serialization under the JSON keys type
 * and sourceId.
 */
package com.tortafen.model.json

import app.json.ApiResult
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
class ReportRequest(var type: String, private var sourceId: String) : ApiResult() {
    override fun getJSONResult(): String {
        return Json { isLenient = true }.encodeToString(serializer(), this)
    }
}
