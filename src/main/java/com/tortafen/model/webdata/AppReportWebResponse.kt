/*
 * Turns a JSON array response into an optional single-URL report: parsingData decodes only the
 * first element into AppReportData and stores it in report, which stays null for a null or empty
 * array, a non-object first element, or a failed decode.
 */
package com.tortafen.model.webdata

import app.json.JsonResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import app.parse.json
import org.json.JSONArray

class AppReportWebResponse(url: String) : JsonResponse(url) {

    @Serializable
    data class AppReportData(
        @SerialName("Url")
        val url: String? = null
    )

    var report: AppReportData? = null
        private set

    override fun parsingData(jsonArray: JSONArray?) {
        // Elvis binds tighter than the comparison, so a null array counts as length 0 and yields
        // null.
        report = if (jsonArray?.length() ?: 0 > 0) {
            val jsonObject = jsonArray?.optJSONObject(0)
            if (jsonObject != null) {
                try {
                    json.decodeFromString<AppReportData>(
                        jsonObject.toString()
                    )
                } catch (e: SerializationException) {
                    e.printStackTrace()
                    null
                }
            } else {
                null
            }
        } else {
            null
        }
    }
}
