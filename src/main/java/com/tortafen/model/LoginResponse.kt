/*
 * Holds the result of a login call: tokens, subscription info and the server message. Instances
 * come either from parse, which hands raw JSON to ResponseParser, or from create, which builds a
 * successful response from tokens already known.
 */
package com.tortafen.model

import app.account.billing.PurchaseInfo
import app.json.JsonResponse
import app.json.ResponseParser
import com.google.gson.annotations.SerializedName
import org.json.JSONArray

class LoginResponse : JsonResponse {
    var sessionId: String? = null
        private set

    @SerializedName("accessToken")
    var accessToken: String? = null
        private set

    @SerializedName("refreshToken")
    var refreshToken: String? = null
        private set

    @SerializedName("subscriptionInfo")
    var subscriptionInfo: PurchaseInfo? = null
        private set

    /** The server message shown on a failed login (the register screen shows the same field). */
    val message: String?
        get() = outputMessage

    fun hasOutputMessage(): Boolean = !outputMessage.isNullOrEmpty()

    constructor() {}
    /**
     * Sets resultCode to 1 and outputMessage to an empty string, so hasOutputMessage returns false
     * for responses built by create.
     */
    private constructor(accessToken: String, refreshToken: String) : super(
        """{"output_code":1,"output_data":[{"code":""}]}"""
    ) {
        resultCode = 1
        outputMessage = ""
        this.accessToken = accessToken
        this.refreshToken = refreshToken
    }

    /**
     * Left empty, so the data array handed in by the superclass sets no field here.
     */
    override fun parsingData(array: JSONArray?) {}
    companion object {
        fun parse(json: String?): LoginResponse {
            return ResponseParser(json).parse(LoginResponse::class.java) as LoginResponse
        }

        fun create(accessToken: String, refreshToken: String): LoginResponse {
            return LoginResponse(accessToken, refreshToken)
        }
    }
}
