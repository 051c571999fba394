/*
 * Fetches the billing state from the web API on an injectable dispatcher, which defaults to IO. It
 * can also turn off the high-speed-road and camera settings.
 */
package app.navi.core

import android.app.Application
import android.content.Context
import app.auth.WebApi
import app.startup.SubscriptionManager
import com.tortafen.navi.NaviSettings
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReceiptSyncManager(
    private val billingReceiptManager: SubscriptionManager,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    suspend fun syncReceipts(context: Context?) = withContext(ioDispatcher) {
        WebApi.BillingApi.getBillingState(context)
    }

    /**
     * Both settings are written false, so calling this again has the same effect as calling it
     * once.
     */
    fun resetPremiumFlags(application: Application) {
        NaviSettings.applyHighSpeedRoad(application, false)
        NaviSettings.applyCameraSettings(application, false)
    }
}
