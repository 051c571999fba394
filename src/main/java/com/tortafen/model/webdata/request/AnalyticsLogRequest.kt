/*
 * Serializes one ad interaction log entry of source, sourceId and index to JSON. A new Json
 * instance, set up by configureJson, encodes the object itself.
 */
package com.tortafen.model.webdata.request

import app.json.ApiResult
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

/**
 * 廣告使用行為，包含收集廣告被查看、點擊，與點擊後去向的歷程。
 */
@Serializable
class AnalyticsLogRequest(
    @SerializedName("source") private val source: String, //source：使用者在哪個平台搜尋(傳值順序：1.行車、2.發現)
    @SerializedName("sourceId") private val sourceId: String, //sourceId：使用者在哪張廣告有使用行為(廣告id，若為搜尋結果清單，傳要被點擊的那筆poi id值)
    @SerializedName("index") private val index: Int, //index：使用者把滑鼠停留在廣告第幾筆資料上(傳值將是1~9，若發生在圖卡，則傳900(發生在第1~3種圖卡)、901(發生在第4~6種圖卡)或902 (發生在第7~9種圖卡))
) : ApiResult() {

    override fun getJSONResult(): String {
        // For example, a hover on the second item while on the driving platform encodes as
        // {"source":"1","sourceId":<ad id>,"index":2}.
        return Json {
            configureJson(this)
        }.encodeToString(this)
    }

    /**
     * The only setting is structured map keys. This class has no map fields, so the output is the
     * same as with default settings.
     */
    private fun configureJson(builder: JsonBuilder) {
        builder.allowStructuredMapKeys = true
    }

}
