package app.sdk

import android.app.Application
import android.content.Context
import app.fuel.FuelPriceParser
import app.fuel.OilPriceData

interface OilPriceDataSource {
    fun initialize(application: Application, fuelPriceParser: FuelPriceParser)

    suspend fun fetchOilPrice(context: Context?): FuelPriceParser

    fun getOilPrice(): OilPriceData?
}
