package com.tortafen.navi

import app.parking.SubscriptionManager
import app.parking.SubscriptionRepository

/** Where the navigation services reach the subscription check from. */
internal object TripOrigin {
    @get:JvmName("getSubscriptionManagerValue")
    private val subscriptionManager by lazy { SubscriptionManager(SubscriptionRepository()) }

    fun getSubscriptionManager(): SubscriptionManager = subscriptionManager
}
