/*
 * Serves oil price data by handing storage and reads to an OilPriceManager and loading fresh
 * prices from WebApi on the injected dispatcher.
 */
package app.sdk

import android.app.Application
import android.content.Context
import app.auth.WebApi
import app.fuel.FuelPriceParser
import app.fuel.OilPriceData
import app.sync3.OilPriceManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Initialization and the stored prices go straight to the manager; only fetching changes
 * threads.
 */
class OilPriceDataSourceImpl(
    private val manager: OilPriceManager,
    private val ioDispatcher: CoroutineDispatcher,
) : OilPriceDataSource
{
    override fun initialize(
        application: Application,
        result: FuelPriceParser,
    ) {
        manager.initialize(application, result)
    }

    override suspend fun fetchOilPrice(
        context: Context?
    ): FuelPriceParser {
        // The caller suspends until WebApi returns and receives that parser as is.
        return withContext(ioDispatcher) {
            WebApi.getOilPrice(context)
        }
    }

    override fun getOilPrice(): OilPriceData? {
        // The nullable value from the manager's getSettings is passed back without change.
        return manager.getSettings()
    }
}
