/*
 * Holds a free flag, a text and an expiry number that Gson fills by their JSON names, with value
 * equality written by hand.
 */
package app.account.billing

import com.google.gson.annotations.SerializedName

class SubscriptionHamiInfo {

    @SerializedName("isFree")
    var isFree = false

    @SerializedName("qpText")
    var qpText: String = ""

    @SerializedName("freeExpiry")
    var freeExpiry: Long = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SubscriptionHamiInfo) return false
        if (isFree != other.isFree) return false
        if (qpText != other.qpText) return false
        return freeExpiry == other.freeExpiry
    }

    override fun hashCode(): Int {
        // Folds the three fields in declaration order with the multiplier 31, so any two objects
        // that equals accepts get the same hash.
        return (isFree.hashCode() * 31 + qpText.hashCode()) * 31 + freeExpiry.hashCode()
    }

    override fun toString(): String {
        return "SubscriptionHamiInfo(isFreeUser=$isFree, qpText=$qpText, freeExpiry=$freeExpiry)"
    }
}
