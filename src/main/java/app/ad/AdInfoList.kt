package app.ad

import app.json.JsonResponse
import org.json.JSONArray

/**
 * The ad list the server sends for GetNaviKingAD: output_data holds one object per feature, with
 * id, start_time and end_time.
 */
class AdInfoList(rawJson: String?) : JsonResponse(rawJson) {

    var items: List<AdInfo> = emptyList()
        private set

    override fun parsingData(dataArray: JSONArray?) {
        val array = dataArray ?: return
        items = (0 until array.length()).mapNotNull { array.optJSONObject(it) }.map {
            AdInfo(it.optInt("id"), it.optLong("start_time"), it.optLong("end_time"))
        }
    }
}
