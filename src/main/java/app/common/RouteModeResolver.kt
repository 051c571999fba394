/*
 * Chooses a fuel type for the current trip and then applies the matching trip-data handling
 * through TripCollector. resolveVehicleMode creates or fills a trip record, builds its upload
 * payload, and maps membership readiness and vehicle power to a FuelType. applyMode then
 * dispatches that type to ModeApplier.
 */
package app.common

import app.navi.route.VehicleTypeManager
import com.tortafen.NaviKingApp
import com.tortafen.enums.VehiclePower
import com.tortafen.navi.TripCollector
import com.tortafen.navi.TripCollector.FuelType
import com.tortafen.utility.LocationTracker
import com.tortafen.utility.MemberNavigationHelper

class RouteModeResolver {

    private class ModeApplier {

        /**
         * EV passes false as record and EV_ESG passes true, while the caller's flag decides the
         * upload branch in applyOrDisable.
         */
        private suspend fun applyEv(app: NaviKingApp, record: Boolean) =
            applyOrDisable(app, false, record)

        private suspend fun applyEvEsg(app: NaviKingApp, record: Boolean) =
            applyOrDisable(app, true, record)

        /**
         * Gasoline skips the ESG summary and only tries the analysis upload with false.
         */
        private fun applyGasolineMode(app: NaviKingApp) = setNavigation(app, false)

        private fun setNavigation(app: NaviKingApp, flag: Boolean) {
            TripCollector.tryUploadAnalysisData(app, flag)
        }

        /**
         * record goes to gatherEsgInformation. When upload is false, the analysis upload is tried
         * with true and the summary is discarded; otherwise a non-null summary updates the trip
         * data.
         */
        private suspend fun applyOrDisable(app: NaviKingApp, record: Boolean, upload: Boolean) {
            val summary = TripCollector.gatherEsgInformation(app, record, true)
            if (!upload) {
                setNavigation(app, true)
                return
            }
            summary?.let { TripCollector.updateTripData(it) }
        }

        suspend fun apply(app: NaviKingApp, fuelType: TripCollector.FuelType, flag: Boolean) = when (fuelType) {
            FuelType.GASOLINE -> applyGasolineMode(app = app)
            FuelType.EV -> applyEv(app, flag)
            FuelType.EV_ESG -> applyEvEsg(app, flag)
        }

    }

    private val modeHandler = ModeApplier()

    suspend fun applyMode(app: NaviKingApp, fuelType: TripCollector.FuelType, flag: Boolean) =
        modeHandler.apply(app, fuelType, flag)

    suspend fun resolveVehicleMode(app: NaviKingApp): TripCollector.FuelType? {
        val start = TripCollector.getCurrentTime()
        val isMockLocation = LocationTracker.getInstance()?.isMockLocation ?: false
        val enabled = MemberNavigationHelper.isReady(app)
        val power = VehicleTypeManager.getVehiclePower(app)
        val ev = power == VehiclePower.ELECTRIC
        val tripData = TripCollector.createOrFillRecord(app, start, isMockLocation, enabled)
        tripData?.apply {
            TripCollector.createUploadPayload(app, this)
            // Readiness wins over power: enabled with an electric vehicle still gives EV_ESG. When
            // not enabled, ELECTRIC gives EV and any other power gives GASOLINE.
            return if (enabled) {
                FuelType.EV_ESG
            } else if (ev) {
                FuelType.EV
            } else {
                FuelType.GASOLINE
            }
        }
        // Null only when no trip record could be created or filled.
        return null
    }

}
