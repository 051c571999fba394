/*
 * Wraps app-settings and web-API calls. It stores a fixed count of 3, reads that count back, and
 * posts the stored epoch time to the charging-pile API.
 */
package app.navi.core

import android.app.Application
import android.content.Context
import app.auth.WebApi
import app.request.TimestampBody
import com.tortafen.utility.AppSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AppStartupHelper {
    fun setLastStartMode(ctx: Context) {
        AppSettings.setCheckCouponCount(ctx, 3)
    }

    /**
     * Runs the network call on Dispatchers.IO and returns its result to the caller.
     */
    suspend fun prepareData(context: Application?) = withContext(Dispatchers.IO) {
        WebApi.ChargingPileApi.checkNewCpInfo(
            context,
            TimestampBody(AppSettings.getCheckCouponEpochTime(context))
        )
    }

    fun getStoredVersion(context: Context): Int = AppSettings.getCheckCouponCount(context)
}
