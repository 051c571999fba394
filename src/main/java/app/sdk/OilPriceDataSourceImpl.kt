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
 * Initialization and settings go straight to the asset manager; only session creation changes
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

    override suspend fun createSession(
        param: Context?
    ): FuelPriceParser {
        // The web call runs on the injected dispatcher, so the caller suspends rather than
        // blocking its own thread.
        return withContext(ioDispatcher) {
            WebApi.getOilPrice(param)
        }
    }

    override fun getSettings(): OilPriceData? {
        return manager.getSettings()
    }
}
