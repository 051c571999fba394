package app.di2

import android.app.Application
import app.navigation2.RouteConfig
import com.tortafen.utility.AppSettings

class AppModule(application: Application) {

    /**
     * Both results are discarded. Each later provide call reads the stored home and office places again.
     */
    init {
        provideService(application)
        provideRepository(application)
    }

    fun provideService(application: Application): RouteConfig = AppSettings.getHomeLocation(application)

    fun provideRepository(application: Application): RouteConfig = AppSettings.getOfficeLocation(application)

}
