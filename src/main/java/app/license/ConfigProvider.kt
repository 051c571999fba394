/*
 * Delegates to AppModule: the primary config comes from provideService, the secondary from
 * provideRepository.
 */
package app.license

import android.app.Application
import app.di2.AppModule

class ConfigProvider(
    private val dataSource: AppModule,
) {
    fun getPrimaryConfig(application: Application) = dataSource.provideService(application)
    fun getSecondaryConfig(application: Application) = dataSource.provideRepository(application)
}
