/*
 * Wraps an account name for phone-number registration and encodes it to JSON.
 */
package com.tortafen.model.json

import app.json.ApiResult
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
class RegisterPhoneNumberRequest(
    @SerialName("account") private var name: String
) : ApiResult() {

    override fun getJSONResult(): String {
        // The only key emitted is account, not name.
        return Json { isLenient = true }.encodeToString(serializer(), this)
    }
}
