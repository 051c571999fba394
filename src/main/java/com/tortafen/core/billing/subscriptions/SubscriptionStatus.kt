/*
 * Holds one snapshot of a subscription's state, including its product, purchase token,
 * entitlement, renewal, grace, hold, pause and acknowledgement flags, and two millisecond
 * timestamps. It can be serialized with kotlinx.serialization and passed through Android Parcels
 * by hand. writeToParcel and the nested creator must agree on field order and encoding, because a
 * Parcel carries no field names.
 */
package com.tortafen.core.billing.subscriptions

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a no-argument instance has null strings, false flags and zero
 * timestamps.
 */
@Serializable
data class SubscriptionStatus(
    val subscriptionStatusJson: String? = null,
    val subAlreadyOwned: Boolean = false,
    var isLocalPurchase: Boolean = false,
    val product: String? = null,
    var purchaseToken: String? = null,
    
    val isEntitlementActive: Boolean = false,
    val willRenew: Boolean = false,
    val activeUntilMillisec: Long = 0L,
    val isGracePeriod: Boolean = false,
    val isAccountHold: Boolean = false,
    val isPaused: Boolean = false,
    val isAcknowledged: Boolean = false,
    val autoResumeTimeMillis: Long = 0L
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Fields are written in declaration order. createFromParcel reads them back in exactly this
     * order, so adding, removing or reordering a field needs the same change in both places, or
     * later values land in the wrong properties.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(subscriptionStatusJson)
        // A Boolean is written as an Int, with 1 for true and 0 for false.
        dest.writeInt(if (subAlreadyOwned) 1 else 0)
        dest.writeInt(if (isLocalPurchase) 1 else 0)
        dest.writeString(product)
        dest.writeString(purchaseToken)
        dest.writeInt(if (isEntitlementActive) 1 else 0)
        dest.writeInt(if (willRenew) 1 else 0)
        dest.writeLong(activeUntilMillisec)
        dest.writeInt(if (isGracePeriod) 1 else 0)
        dest.writeInt(if (isAccountHold) 1 else 0)
        dest.writeInt(if (isPaused) 1 else 0)
        dest.writeInt(if (isAcknowledged) 1 else 0)
        dest.writeLong(autoResumeTimeMillis)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SubscriptionStatus> = ParcelCreator()

        private class ParcelCreator : Parcelable.Creator<SubscriptionStatus> {
            override fun createFromParcel(parcel: Parcel): SubscriptionStatus {
                val subscriptionStatusJson = parcel.readString()
                // Any nonzero value reads back as true, so 1 becomes true and 0 becomes false.
                val subAlreadyOwned = parcel.readInt() != 0
                val isLocalPurchase = parcel.readInt() != 0
                val product = parcel.readString()
                val purchaseToken = parcel.readString()
                val isEntitlementActive = parcel.readInt() != 0
                val willRenew = parcel.readInt() != 0
                val activeUntilMillisec = parcel.readLong()
                val isGracePeriod = parcel.readInt() != 0
                val isAccountHold = parcel.readInt() != 0
                val isPaused = parcel.readInt() != 0
                val isAcknowledged = parcel.readInt() != 0
                val autoResumeTimeMillis = parcel.readLong()

                return SubscriptionStatus(
                    subscriptionStatusJson = subscriptionStatusJson,
                    subAlreadyOwned = subAlreadyOwned,
                    isLocalPurchase = isLocalPurchase,
                    product = product,
                    purchaseToken = purchaseToken,
                    isEntitlementActive = isEntitlementActive,
                    willRenew = willRenew,
                    activeUntilMillisec = activeUntilMillisec,
                    isGracePeriod = isGracePeriod,
                    isAccountHold = isAccountHold,
                    isPaused = isPaused,
                    isAcknowledged = isAcknowledged,
                    autoResumeTimeMillis = autoResumeTimeMillis
                )
            }

            // Returns an array of the requested size with every slot null.
            override fun newArray(size: Int): Array<SubscriptionStatus?> = arrayOfNulls(size)
        }
    }
}
