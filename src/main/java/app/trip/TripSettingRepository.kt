/*
 * Delegates the enabled check for an Application to TripSession.isActive.
 */
package app.trip

import android.app.Application

class TripSettingRepository(private val tripSettingDataSource: TripSession) {
    fun isEnabled(application: Application) = tripSettingDataSource.isActive(application)
}
