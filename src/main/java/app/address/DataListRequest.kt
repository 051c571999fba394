/*
 * Puts one TripArriveData into a single-item list and serializes that list with Gson, writing only
 * @Expose fields, and asks for the pass code.
 */
package app.address

import app.json.ApiResult
import app.trip3.TripArriveData
import com.google.gson.GsonBuilder

class DataListRequest(data: TripArriveData) : ApiResult() {
    private val items = ArrayList<TripArriveData>()

    init {
        items.add(data)
    }

    override fun getJSONResult(): String {
        return GsonBuilder()
            .excludeFieldsWithoutExposeAnnotation()
            .create().toJson(items)
    }

    override fun shouldAppendPassCode(): Boolean {
        return true
    }
}
