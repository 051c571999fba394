package app.di2

import android.app.Application
import app.navigation2.RouteConfig
import com.tortafen.utility.AppSettings

class AppModule(application: Application) {

    /**
     * Both results are discarded. Each later provide call invokes the AppSettings factory again.
     */
    init {
        provideService(application)
        provideRepository(application)
    }

    fun provideService(application: Application): RouteConfig = AppSettings.createService(application)

    fun provideRepository(application: Application): RouteConfig = AppSettings.createRepository(application)

}
