/*
 * Decides when background work and location restarts may run, based on the background-GPS setting,
 * the navigation state, and whether the app process is in the foreground. Nothing is stored; each
 * call reads the current settings and system state.
 */
package app.common

import android.app.Activity
import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo
import android.app.Application
import android.content.Context
import com.tortafen.navi.NaviController
import com.tortafen.utility.AppSettings
import com.tortafen.utility.LocationTracker

class BackgroundGate {

    /**
     * Only the first entry of the running-process list is examined. It counts as foreground when
     * its name equals the package name and its importance is FOREGROUND or FOREGROUND_SERVICE.
     */
    private fun isAppInForeground(activity: Activity): Boolean {
        val activityManager = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val processes = activityManager.runningAppProcesses
        if (processes != null) {
            val runningAppProcess = processes.first()
            if (runningAppProcess != null) {
                if (runningAppProcess.processName == activity.packageName) {
                    val appProcessImportance = runningAppProcess.importance
                    if (appProcessImportance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        return true
                    }
                    if (appProcessImportance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND_SERVICE) {
                        return true
                    }
                }
            }
        }
        return false
    }

    fun canRun(context: Context) = AppSettings.isBackgroundReceiveGpsSignal(context)

    /**
     * execute runs only when background GPS reception is turned off and no guidance is in
     * progress.
     */
    fun runWhenAllowed(application: Application, execute: () -> Unit) {
        if (!canRun(application) && NaviController.isNotGuiding()) {
            execute()
        }
    }

    fun onActivityResumed(activity: Activity) {
        val tracker = LocationTracker.getInstance()
        // The tracker is restarted with the mode read from the current permissions only if it
        // already exists, the app is in the foreground and the native side is loaded.
        if (tracker != null && isAppInForeground(activity) && NaviController.isNativeLoaded()) {
            LocationTracker.restart(activity, LocationTracker.LocationPermissions.getMode(activity))
        }
    }

}
