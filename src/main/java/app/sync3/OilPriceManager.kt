package app.sync3

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import app.auth.WebApi
import app.fuel.FuelPriceParser
import app.fuel.OilPriceData
import com.tortafen.utility.AppSettings
import com.tortafen.utility.AppUtils
import kotlin.concurrent.thread

/**
 * Holds the latest oil prices: fetched from the server (GetOilPrice) and stored with their raw
 * JSON and update time in the app settings.
 */
class OilPriceManager {

    /** Told how a fetch goes, on the main thread. */
    interface Callback {
        fun onStart()
        fun onSuccess()
        fun onFailure()
        fun onDataLoaded(oilPriceData: OilPriceData)
    }

    private var oilPrice: OilPriceData? = null
    private var online = true

    fun getOilPrice(): OilPriceData? = oilPrice

    fun getSettings(): OilPriceData? = oilPrice

    /** False when the last fetch found no network. */
    fun isOnline(): Boolean = online

    fun initialize(application: Application, result: FuelPriceParser) {
        val prices = result.fuelPrices ?: return
        oilPrice = prices
        AppSettings.OilPrice.setOilPriceData(application, result.rawJson)
        AppSettings.OilPrice.setOilPriceLastUpdated(application, System.currentTimeMillis())
    }

    fun fetchOilPrice(context: Context, callback: Callback) {
        val appContext = context.applicationContext
        val main = Handler(Looper.getMainLooper())
        online = AppUtils.hasNetworkConnection(appContext)
        callback.onStart()
        if (!online) {
            callback.onFailure()
            return
        }
        thread {
            val result = WebApi.getOilPrice(appContext)
            val prices = result.fuelPrices
            if (result.isSuccess && prices != null) {
                initialize(appContext as Application, result)
                main.post { callback.onDataLoaded(prices); callback.onSuccess() }
            } else {
                main.post { callback.onFailure() }
            }
        }
    }

    companion object {
        private val instance by lazy { OilPriceManager() }

        @JvmStatic
        fun get(): OilPriceManager = instance
    }
}
