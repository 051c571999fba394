package app.sdk

import android.app.Application
import android.content.Context
import app.fuel.FuelPriceParser
import app.fuel.OilPriceData

class OilPriceRepository(
    private val dataSource: OilPriceDataSource
) {
    fun start(
        application: Application,
        result: FuelPriceParser
    ) {
        dataSource.initialize(application, result)
    }

    /**
     * Returns whatever the data source's createSession yields, typed as Any; a null context is
     * passed straight through.
     */
    suspend fun prepare(param: Context?): FuelPriceParser {
        return dataSource.createSession(param)
    }

    fun getStatus(): OilPriceData? {
        return dataSource.getSettings()
    }
}
