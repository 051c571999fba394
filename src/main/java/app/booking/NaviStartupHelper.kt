/*
 * Startup checks for the navigation app: loading the native engine, resetting map version data,
 * deciding whether map data must be copied, and whether a route request is waiting. The only
 * instance state is a ContextCheck; everything else reads global singletons directly.
 */
package app.booking

import android.content.Context
import android.content.Intent
import logging.Logger
import app.navi.ext.ExternalIntentHandler
import app.pad.DownloadCopyMode
import app.shortcut.ShortcutState
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.tortafen.NaviKingApp
import com.tortafen.engine.KwEngineJni
import com.tortafen.utility.CommonUtils
import com.tortafen.utility.MapStorageManager
import com.tortafen.utility.MapVersion
import com.tortafen.utility.navi.caller.CallerManager

/**
 * Bootstrap helpers used at app startup.
 */
class NaviStartupHelper {

    private val contextCheck = ContextCheck()

    private fun hasExtras(intent: Intent?): Boolean {
        return intent != null && intent.extras != null
    }

    /**
     * Returns true only when loading threw, after logging it and reporting it to Crashlytics; a
     * successful load returns false.
     */
    fun loadNativeLibrary(): Boolean {
        return try {
            KwEngineJni.loadLib()
            false
        } catch (e: Throwable) {
            Logger.d(e, "canNotLoadLibrary")
            FirebaseCrashlytics.getInstance().recordException(e)
            true
        }
    }

    fun clearCache() {
        MapVersion.resetAll()
    }

    /**
     * True only on Android R or later, when the ContextCheck result is false and the copy state
     * needs both or user data copied.
     */
    fun needsDataCopy(context: Context): Boolean {
        return CommonUtils.isSdkROrLater()
                && !contextCheck.check(context)
                && MapStorageManager.MapCopyChecker.getCopyState(context) in listOf(
            DownloadCopyMode.NEED_COPY_BOTH, DownloadCopyMode.NEED_COPY_USER_DATA
        )
    }

    /**
     * Because pendingRoute already requires an empty caller, the result reduces to: caller
     * present, external intent present, or shortcut active.
     */
    fun isRouteReady(): Boolean {
        val callerEmpty = CallerManager.isCallerEmpty()
        val pendingRoute = !ExternalIntentHandler.isEmpty() && callerEmpty
        val shortcutActive = ShortcutState.isActive()
        return !CallerManager.isCallerEmpty()
                || pendingRoute
                || shortcutActive
    }

    fun startApp(application: NaviKingApp) {
        application.onAppStart()
    }

    fun runIfHasExtras(intent: Intent?, execute: () -> Unit) {
        if (hasExtras(intent)) execute()
    }
}
