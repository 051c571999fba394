/*
 * Decodes a JSON array of car brands into CarBrandData objects when the JsonResponse base passes
 * in its array. brands stays null if the array is null or empty, or if decoding throws; the error
 * is only printed.
 */
package app.mapdisplay

import app.json.JsonResponse
import com.tortafen.carinfo.CarBrandData
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import org.json.JSONArray

class CarBrandListParser(override var rawData: String?) : JsonResponse(rawData) {

    var brands: List<CarBrandData>? = null
        private set

    override fun parsingData(data: JSONArray?) {
        try {
            if (data != null && data.length() != 0) {
                // With ignoreUnknownKeys set, fields in the JSON that CarBrandData lacks are
                // skipped instead of failing the whole list.
                val format = Json { ignoreUnknownKeys = true }
                brands = format.decodeFromString<List<CarBrandData>>(
                    ListSerializer(CarBrandData.serializer()),
                    data.toString()
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
