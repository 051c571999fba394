package app.auth

import app.json.JsonResponse
import org.json.JSONArray

/** Reply to the account-status request: only the result code and message are read. */
class AccountStatus(jsonData: String?) : JsonResponse(jsonData) {

    override fun parsingData(dataArray: JSONArray?) {
    }
}
