package com.tortafen.core.billing.data.disk.db

import p5.w_2

abstract class SubscriptionPurchasesDatabase : w_2() {

    companion object {
        /**
         * Database name; private to the companion, so only this class can read it.
         */
        private const val databaseName = "subscriptions-db"
    }
}
