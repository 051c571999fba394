/*
 * Request body for creating a phone account. getJSONResult encodes it to JSON, and each property
 * is written under its SerialName key, so name appears as "username" and phoneNumber as
 * "phonenum".
 */
package com.tortafen.model.json

import app.json.ApiResult
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

@Serializable
class PhoneAccountCreateRequest (
    @SerialName("username") private var name: String,
    @SerialName("phonenum") private var phoneNumber: String,
    @SerialName("password") private var password: String,
    @SerialName("did") private var did: String,
    @SerialName("sourceid") private var sourceId: String,
    @SerialName("birthday") private var birthday: String,
    @SerialName("sex") private var sex: String,
    @SerialName("email") private var email: String
) : ApiResult() {
    /**
     * Builds a fresh Json instance on each call and encodes this object with its generated
     * serializer.
     */
    override fun getJSONResult(): String = Json { configureJson() }.encodeToString(serializer(), this)

    private fun JsonBuilder.configureJson() {
        isLenient = true
    }
}
