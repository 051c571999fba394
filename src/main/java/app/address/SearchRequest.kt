/*
 * Builds a search request whose JSON holds "input_datas", a one-item list with the given strArray
 * and did, plus "input_code". Gson serializes the whole object.
 */
package app.address

import app.json.ApiResult
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class SearchRequest(strArray: String, did: String) : ApiResult() {
    @SerializedName("input_datas")
    private val inputDatas = ArrayList<InputData>()

    /**
     * Declared as a constant empty value, so every request sends the same input_code.
     */
    @SerializedName("input_code")
    private val inputCode: String = ""

    inner class InputData {
        @SerializedName("str_Array")
        private var strArray: String? = null

        @SerializedName("did")
        private var did: String? = null

        fun setDid(did: String) {
            this.did = did
        }

        fun setStrArray(strArray: String) {
            this.strArray = strArray
        }
    }

    /**
     * Exactly one InputData is added per request, so input_datas always has one item.
     */
    init {
        val inputData = InputData()
        inputData.setDid(did)
        inputData.setStrArray(strArray)
        inputDatas.add(inputData)
    }

    override fun getJSONResult(): String {
        return Gson().toJson(this)
    }

}
