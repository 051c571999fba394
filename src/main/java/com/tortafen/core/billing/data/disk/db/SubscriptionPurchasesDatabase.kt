/*
 * Abstract Room database base class whose companion object keeps a private database file name.
 */
package com.tortafen.core.billing.data.disk.db

import androidx.room.RoomDatabase

abstract class SubscriptionPurchasesDatabase : RoomDatabase() {

    companion object {
        private const val databaseName = "subscriptions-db"
    }
}
