/*
 * Base class for API responses shaped as an object with output_code, output_msg and output_data.
 * The String constructor reads resultCode and outputMessage, turns output_data into a JSONArray
 * and passes it to the subclass's parsingData. Null input and parse errors are printed and
 * swallowed, which can leave resultCode at -2 so isSuccess stays false. The companion object holds
 * one shared lenient kotlinx Json instance and a key check that treats JSON null as absent.
 */
package app.json

import kotlinx.serialization.json.Json
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

abstract class JsonResponse {

    companion object {
        // Json keys
        const val JSON_KEY_OUTPUT_CODE = "output_code"
        const val JSON_KEY_OUTPUT_MSG = "output_msg"
        const val JSON_KEY_OUTPUT_DATA = "output_data"

        fun getJson(): Json = ignoreUnknownKeysIsLenientJson

        private val ignoreUnknownKeysIsLenientJson: Json =
            Json {
                ignoreUnknownKeys = true
                isLenient = true
            }

        private fun hasNonNullKey(json: JSONObject, key: String?): Boolean {
            return json.has(key) && !json.isNull(key)
        }

        @JvmStatic
        fun checkObjNotEmpty(obj: JSONObject, key: String?): Boolean {
            return hasNonNullKey(obj, key)
        }

    }

    /**
     * Stays -2 when parsing fails before output_code is read, for example on null input or a
     * missing key.
     */
    var resultCode = -2
    var outputMessage: String? = null
    open var rawData: String? = null

    constructor(jsonData: String?) {
        // rawData is set before parsing, so it holds the input text even when parsing fails.
        rawData = jsonData
        try {
            val dataArray = parseResponse(jsonData)
            // parsingData runs from this superclass constructor, so it executes before any
            // subclass property initialisers.
            parsingData(dataArray)
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    constructor()

    @Throws(JSONException::class)
    abstract fun parsingData(dataArray: JSONArray?)

    @Throws(JSONException::class)
    private fun parseResponse(jsonData: String?): JSONArray? {
        if (jsonData == null)
            // This exception is caught by the String constructor, so null input leaves every field
            // except rawData at its default.
            throw NullPointerException("JSON data cant not be null")

        val json = JSONObject(jsonData)
        // getInt throws when output_code is missing, which skips outputMessage and parsingData.
        resultCode = json.getInt(JSON_KEY_OUTPUT_CODE)

        val dataArray = json.optJSONArray(JSON_KEY_OUTPUT_DATA)
        outputMessage = json.optString(JSON_KEY_OUTPUT_MSG)

        // output_data may be an array, a single object or anything else. An object is wrapped into
        // a one-element array, and any other value or a missing key passes null to parsingData.
        if (dataArray == null) {
            if (json.optJSONObject(JSON_KEY_OUTPUT_DATA) != null)
                return wrapDataObject(json)
        }
        return dataArray
    }

    private fun wrapDataObject(json: JSONObject): JSONArray {
        val array = JSONArray()
        val dataObj = json.optJSONObject(JSON_KEY_OUTPUT_DATA)
        array.put(dataObj)
        return array
    }

    val isSuccess: Boolean
        get() = resultCode == 1


    val hasBeenRedeemed: Boolean
        get() = resultCode == -4215

}
