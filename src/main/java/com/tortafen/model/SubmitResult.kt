package com.tortafen.model

import app.json.JsonResponse
import org.json.JSONArray

/** Reply to a submitted value (the push token): only the result code and message are read. */
class SubmitResult(jsonData: String?) : JsonResponse(jsonData) {

    override fun parsingData(dataArray: JSONArray?) {
    }
}
