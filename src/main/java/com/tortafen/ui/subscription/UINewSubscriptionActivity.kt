package com.tortafen.ui.subscription

import android.app.Activity
import android.content.Intent
import android.os.Bundle

/**
 * The subscription paywall. Its Hilt base injects it through SubscriptionListener; the view
 * models answer the store's purchase checks through the two nested callbacks.
 */
class UINewSubscriptionActivity : NewSubscriptionActivityBase() {

    override fun onReady() {

    }

    override fun parseArgs(args: Bundle?) {

    }

    /** Tells SubscriptionViewModel2 whether the store holds the chosen plan already. */
    interface SubscriptionCallback {
        fun noSubscription()
        fun alreadySubscribed()
    }

    /** Tells SubscriptionViewModel whether the store holds the chosen plan already. */
    interface SubscriptionStateListener {
        fun noSubscription()
        fun alreadySubscribed()
    }

    companion object {

        @JvmStatic
        fun startForResult(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, UINewSubscriptionActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }

        @JvmStatic
        fun launchForResult(activity: Activity, requestCode: Int) {
            startForResult(activity, requestCode)
        }
    }
}
