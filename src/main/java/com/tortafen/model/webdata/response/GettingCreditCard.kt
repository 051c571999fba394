package com.tortafen.model.webdata.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/** The member's stored credit card (Member/CreditCard), passed between the payment screens. */
@Serializable
@Parcelize
data class GettingCreditCard(val number: String = "") : Parcelable
