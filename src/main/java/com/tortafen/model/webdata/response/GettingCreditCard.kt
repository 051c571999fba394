package com.tortafen.model.webdata.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * The member's saved credit card as the server returns it; number is the masked card number.
 */
@Parcelize
@Serializable
data class GettingCreditCard(val number: String) : Parcelable
