/*
 * Builds the JSON body for a subscription post, pairing purchase details with one billing channel
 * code. Each factory wraps package name, product id and token in PostSubscriptionData with one
 * BillingChannel code, and only create adds userData and domain. The private constructor makes the
 * factories the only way in, and getJSONResult encodes the result with the shared Json instance.
 */
package com.tortafen.model.subscription

import app.json.ApiResult
import app.account.billing.BillingChannel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

@Serializable
class PostSubscriptionRequest private constructor(
    @SerialName("OSType") private val osType: Int,
    private val data: PostSubscriptionData
) : ApiResult() {

    companion object {

        private val json = Json {
            configureJson()
        }

        /**
         * Lets maps with non-primitive keys be encoded, as arrays.
         */
        private fun JsonBuilder.configureJson() {
            allowStructuredMapKeys = true
        }

        fun forGooglePlay(packageName: String, productId: String, token: String):
                PostSubscriptionRequest {
            val data = PostSubscriptionData(packageName, productId, token)
            return PostSubscriptionRequest(BillingChannel.GooglePlay.code, data)
        }

        fun forOfficialTicket(packageName: String, productId: String, token: String):
                PostSubscriptionRequest {
            val data = PostSubscriptionData(packageName, productId, token)
            return PostSubscriptionRequest(BillingChannel.OfficialTicket.code, data)
        }

        /** A CHT carrier-billing request: the line's user data and domain go with the product and token given. */
        fun create(packageName: String, productId: String, token: String, domain: String?, userData: List<String>):
                PostSubscriptionRequest {
            val data = PostSubscriptionData(packageName, productId, token, userData, domain)
            return PostSubscriptionRequest(BillingChannel.ChtBillingCode.code, data)
        }

    }

    /**
     * The output holds osType under the key "OSType" and the payload under "data".
     */
    override fun getJSONResult(): String = json.encodeToString(serializer(), this)

    /**
     * With the default Json setting, default values are not encoded, so the Google Play and ticket
     * requests carry no userData or domain keys.
     */
    @Serializable
    data class PostSubscriptionData(
        @SerialName("packageName") private val mPackageName: String,
        @SerialName("productId") private val mProductId: String,
        @SerialName("token") private val mToken: String,
        private val userData: List<String> = listOf(""),
        private val domain: String? = null
    )

}
