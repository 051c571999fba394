package app.sdk

import android.app.Application
import android.content.Context
import app.fuel.FuelPriceParser
import app.fuel.OilPriceData

class OilPriceRepository(
    private val dataSource: OilPriceDataSource
) {
    fun save(
        application: Application,
        result: FuelPriceParser
    ) {
        dataSource.initialize(application, result)
    }

    /**
     * Returns whatever the data source's fetchOilPrice yields; a null context is
     * passed straight through.
     */
    suspend fun fetchOilPrice(context: Context?): FuelPriceParser {
        return dataSource.fetchOilPrice(context)
    }

    fun getOilPrice(): OilPriceData? {
        return dataSource.getOilPrice()
    }
}
