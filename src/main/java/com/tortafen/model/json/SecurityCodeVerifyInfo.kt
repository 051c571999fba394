/*
 * Holds a phone number and captcha for code verification; getJSONResult uses Gson, so the
 * SerializedName keys account and captcha apply.
 */
package com.tortafen.model.json

import androidx.annotation.Keep
import app.json.ApiResult
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
@Keep
class SecurityCodeVerifyInfo(
    @SerializedName("account")
    private val phoneNumber: String,
    @SerializedName("captcha")
    private val captcha: String
) : ApiResult() {

    override fun getJSONResult(): String {
        return Gson().toJson(this)
    }
}
