/*
 * Builds, by hand, every dependency the navigation view model needs and wraps them in a
 * NaviViewModel.Factory; it also cancels two notifications by fixed ID. The engine comes from the
 * app's engine service and may be absent, so each engine-derived value (gps, TTS sound engine,
 * signpost layout) is obtained null-safely and passes into the factory as nullable. Several
 * instances are shared on purpose: one settings bridge feeds ContextSettings, NaviPresenter and
 * ViewModeController, and the same license and TTS voice repositories go both into
 * VoiceTypeResolver and into the factory. Each call constructs new instances, except for values
 * obtained from getInstance, getOrCreate and the DetourPredictHelper and SettingsHelper objects.
 */
package com.tortafen.ui.navi

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import banner.BannerManager
import app.display.amber.VoiceTypeResolver
import app.group2.ListGroupsUseCase
import app.license.LicenseRepository
import app.license.MemberHelperDataSource
import app.license.NaviSettingsBridge
import app.license.ResourceStringProvider
import app.license.TravelGroupRepository
import app.main.NaviViewModel
import app.map.GuideReturnCheck
import app.mapdisplay.TtsSettingsDataSource
import app.mapdisplay.TtsVoiceRepository
import app.navi.core.EngineLocationSource
import app.navi.core.NaviPresenter
import app.navi.core.NaviListProvider
import app.navi.core.NaviStopMonitor
import app.navi.core.ReceiptSyncManager
import app.navi.core.ReservationAdapter
import app.navi.core.VehicleSelectionState
import app.navi.core.ViewModeController
import app.navigation.CameraDataSource
import app.navigation.CameraGuideController
import app.places.remote.LocationHelper
import app.places.remote.TravelGroupRepository as RemoteTravelGroupRepository
import app.rating.RatingPromptWrapper
import route.planning.RoutePlanFacade
import app.session.SessionManager
import app.signpost.SignpostLayout
import app.startup.SubscriptionManager
import com.tortafen.NaviKingApp
import com.tortafen.navi.DetourPredictHelper
import com.tortafen.navi.NaviSettings
import com.tortafen.navi.PredictRouteTimer
import com.tortafen.navi.RoadNameProvider
import com.tortafen.utility.AppUtils
import com.tortafen.utility.MapVersion
import com.tortafen.utility.MemberNavigationHelper
import com.tortafen.utility.ReservationManager
import com.tortafen.utility.SettingsHelper
import engine.EngineNotifier
import identity.HardwareId
import app.data.ContextSettings
import vehicle.source.VehicleDataAdapter

/**
 * Creates the NaviViewModel factory and cancels navigation notifications.
 */
abstract class NavigationComponentFactory {

    companion object {
        /**
         * Cancels the notification posted with ID 666 and no tag; whatever posts it must use this
         * same ID, or the cancel does nothing.
         */
        fun cancelNaviNotification(context: Context) {
            val svc = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            svc.cancel(666)
        }

        /**
         * Same as cancelNaviNotification, but for ID 777.
         */
        fun cancelAlertNotification(context: Context) {
            val svc = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            svc.cancel(777)
        }

        fun createNavigationComponents(
            application: Application,
        ): NaviViewModel.Factory {
            // An unchecked cast: if the Application is not a NaviKingApp, this throws
            // ClassCastException before anything is built.
            val app = application as NaviKingApp
            val engineProvider = app.engineService // engineService can be null
            // The engine is null when the service is null, so every later engine access uses ?. or
            // an explicit null check.
            val engine = engineProvider?.getEngine()

            // This single bridge instance is passed to ContextSettings, NaviPresenter and
            // ViewModeController, so they all share it.
            val settingsBridge = NaviSettingsBridge()
            val contextSettings = ContextSettings(settingsBridge)

            val reservationManager = ReservationManager(application)
            val reservationAdapter = ReservationAdapter(reservationManager)
            val travelGroupRepository = TravelGroupRepository()
            val remoteTravelGroupRepository = RemoteTravelGroupRepository(travelGroupRepository)
            val listGroupsUseCase = ListGroupsUseCase(remoteTravelGroupRepository)
            val locationSource = EngineLocationSource(application)
            val locationHelper = LocationHelper(locationSource)
            // A reference to an object, not a constructor call, so every factory built here
            // receives the same instance.
            val detourPredictHelper = DetourPredictHelper
            val guideReturnCheck = GuideReturnCheck()
            val roadNameProvider = RoadNameProvider()
            val naviPresenter = NaviPresenter(settingsBridge, detourPredictHelper, guideReturnCheck, roadNameProvider, app)
            val stringProvider = ResourceStringProvider()
            val vehicleDataAdapter = VehicleDataAdapter(stringProvider)
            // Receives the engine even when it is null.
            val engineNotifier = EngineNotifier(engine)
            val viewModeController = ViewModeController(settingsBridge, engineNotifier)
            val gps = engine?.gps

            val subscriptionManager = SubscriptionManager.getInstance()
            val receiptSyncManager = ReceiptSyncManager(subscriptionManager)
            val sessionManager = SessionManager(receiptSyncManager)
            val routePlanFacade = RoutePlanFacade()
            val stopMonitor = NaviStopMonitor(application)
            // A SignpostLayout is built only with a real engine; otherwise the factory receives
            // null in that slot.
            val signpostLayout = if (engine != null) SignpostLayout(engine) else null

            // The raw UUID string is passed through HardwareId, and only its id value reaches
            // PredictRouteTimer.
            val hardwareId = AppUtils.getUuidString(application)
            val checkedHardwareId = HardwareId(hardwareId).id
            val predictRouteTimer = PredictRouteTimer.getOrCreate(application, checkedHardwareId, engine) // engine can be null

            val cameraDataSource = CameraDataSource(application)
            val cameraGuideController = CameraGuideController(cameraDataSource)
            val bannerManager = BannerManager()
            val memberNavigationHelper = MemberNavigationHelper()
            val settingsHelper = SettingsHelper
            val memberHelperDataSource = MemberHelperDataSource(application, memberNavigationHelper, settingsHelper)
            val licenseRepository = LicenseRepository(memberHelperDataSource)
            // Null when there is no engine; TtsSettingsDataSource gets that null directly.
            val ttsSoundEngine = engine?.ttsSoundEngine
            val settingEngineWrapper = NaviSettings.buildTtsSettings(application)
            val ttsSettingsDataSource = TtsSettingsDataSource(application, ttsSoundEngine, settingEngineWrapper)
            // Read once for each call of this method, when the repository is created.
            val mapUpToDate = MapVersion.isMapUpToDate(application)
            val ttsVoiceRepository = TtsVoiceRepository(engine, ttsSettingsDataSource, mapUpToDate)
            // Built from the same license and voice repository instances that are also handed to
            // the factory below.
            val voiceTypeResolver = VoiceTypeResolver(licenseRepository, ttsVoiceRepository)
            val engineService = app.engineService
            val naviListProvider = NaviListProvider()
            val vehicleSelectionState = VehicleSelectionState()
            val ratingPromptWrapper = RatingPromptWrapper(application)
            
            // Every argument is positional, so the order must match the Factory constructor
            // exactly; the four slots after reservationAdapter and the one after gps are passed as
            // null.
            return NaviViewModel.Factory(application, engineService, reservationAdapter, null, null, null, null, listGroupsUseCase, locationHelper, contextSettings, vehicleDataAdapter, naviPresenter, viewModeController, gps, null, sessionManager, routePlanFacade, naviListProvider, vehicleSelectionState, stopMonitor, signpostLayout, predictRouteTimer, bannerManager, cameraGuideController, licenseRepository, ttsVoiceRepository, ratingPromptWrapper, voiceTypeResolver)
        }
    }

}
