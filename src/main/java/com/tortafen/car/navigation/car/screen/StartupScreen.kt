/*
 * Shows a car message screen whose text depends on the startup type, and reacts to two flows from
 * the dispatcher provider. On create it always collects the app flow, and any emission there stops
 * guidance and closes the screen. For the no-database, no-permission and unlicensed types it also
 * collects the license flow, whose emissions set engineBound, which onResume reads. Each
 * collection runs only while the lifecycle is at least STARTED and restarts whenever it gets there
 * again.
 */
package com.tortafen.car.navigation.car.screen

import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.CarIcon
import androidx.car.app.model.MessageTemplate
import androidx.car.app.model.Template
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.auto.session.NavScreenFactory
import app.car.ext.getNaviManager
import app.car.ext.getStringRes
import app.car.ext.trackPage
import app.car.screens.ScreenTemplateHelper
import app.car.screens.StartupType
import app.device2.ConnectionTrigger
import com.tortafen.car.navigation.car.NavigationCarAppService
import com.tortafen.naviking.telemetrics.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class StartupScreen(
    carContext: CarContext,
    private val type: StartupType,
    private val bindEngineCall: DispatcherProvider
) : Screen(carContext), DefaultLifecycleObserver {

    /**
     * Starts false and is only ever set to true, so the first license emission ends the onResume
     * reports for this screen's lifetime.
     */
    private var engineBound = false

    init {
        NavigationCarAppService.UriHelper.Logger.log()
        // Without this registration none of the lifecycle callbacks below would run, so neither
        // flow would be collected.
        lifecycle.addObserver(this)
        // Lets ScreenManager.popTo with this marker find the screen.
        marker = "StartupScreen"

    }

    companion object

    /**
     * Both flows carry Unit, so only the arrival of an emission matters.
     */
    interface DispatcherProvider {
        val licenseDispatcher: Flow<Unit>
        val appDispatcher: Flow<Unit>
    }

    /**
     * Pairs the six types into three messages; since the when is used as a value, each type needs
     * a branch here.
     */
    private fun messageForState() = when (type) {
        StartupType.LICENSE_BUT_MOBILE_APP_NOT_OPEN,
        StartupType.LICENSE_AND_APP_OPEN,
            -> getStringRes(R.string.auto_welcome_please_wait)

        StartupType.NO_DB_OR_USE_PERMISSION_APP_OPEN,
        StartupType.NO_DB_OR_USE_PERMISSION_APP_NOT_OPEN,
            -> getStringRes(R.string.auto_welcome_need_to_setting_something)

        StartupType.NOT_LICENSE_AND_APP_NOT_OPEN,
        StartupType.NOT_LICENSE_AND_APP_OPEN,
            -> getStringRes(R.string.auto_welcome_need_to_purchase)

    }

    private fun observeLicense(owner: LifecycleOwner) {
        // Read once outside the coroutine, so every restart recollects the same flow.
        val dispatcher = bindEngineCall.licenseDispatcher
        owner.lifecycleScope.launch {
            // Collection is cancelled below STARTED and begins again from the start on the next
            // start.
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                dispatcher.collect {
                    engineBound = true
                    NavigationCarAppService.UriHelper.Logger.log()
                }
            }
        }
    }

    private fun onLicenseReady() {
    }

    private fun observeAppState(owner: LifecycleOwner) {
        val dispatcher = bindEngineCall.appDispatcher
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                dispatcher.collect {
                    getNaviManager().stopGuidance()
                    // Guidance is stopped before finishing; once finished, the screen is
                    // destroyed, which also ends this collection.
                    finish()
                }
            }
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        observeAppState(owner)

        when (type) {

            // Only the app flow is collected here.
            StartupType.LICENSE_BUT_MOBILE_APP_NOT_OPEN -> {
                // only the app state is observed
            }

            StartupType.NO_DB_OR_USE_PERMISSION_APP_OPEN,
            StartupType.NO_DB_OR_USE_PERMISSION_APP_NOT_OPEN,
            StartupType.NOT_LICENSE_AND_APP_NOT_OPEN,
            StartupType.NOT_LICENSE_AND_APP_OPEN,
                -> {
                observeLicense(owner)
            }

            StartupType.LICENSE_AND_APP_OPEN -> {
                onLicenseReady()
            }
        }
    }

    override fun onGetTemplate(): Template {

        // The type never changes, so every rebuild shows the same message.
        val builder: MessageTemplate.Builder = MessageTemplate.Builder(messageForState())
            .setTitle(getStringRes(com.tortafen.engine.core.R.string.app_name))
            .setIcon(CarIcon.APP_ICON)

        val template = ScreenTemplateHelper.addAction(
            builder = builder,
            actionTitle = getStringRes(R.string.auto_check_your_phone),
            startupType = type,
            callback = {
                getNaviManager().bindEngineToCar(carContext = carContext)
                getNaviManager().onSessionStart(carContext)
            }).build()



        return template
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)

        // Runs on every onStart, so returning to this screen logs the page again.
        trackPage("Auto啟動提示畫面")

    }

    /**
     * Reports a missing database or permission to the navigation manager
     * as long as no license emission has arrived.
     */
    override fun onResume(owner: LifecycleOwner) {
        if (!engineBound) {

            when (type) {

                StartupType.NO_DB_OR_USE_PERMISSION_APP_OPEN,
                StartupType.NO_DB_OR_USE_PERMISSION_APP_NOT_OPEN -> {
                    // Wraps this screen so the manager gets a navigation screen to report against.
                    val navScreen = NavScreenFactory.fromScreen(this)

                    getNaviManager().onCallerError(navScreen, ConnectionTrigger.FROM_STARTUP_SCREEN)
                }
                else -> {

                }
            }
        }
    }


    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }
}
