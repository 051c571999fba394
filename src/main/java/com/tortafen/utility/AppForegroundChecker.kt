/*
 * Reports whether the app's own process has foreground or foreground-service importance by looking
 * it up among the running processes, and exposes the same check as a Context extension that
 * delegates to the object.
 */
package com.tortafen.utility

import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo
import android.content.Context

/** Whether this app's process is the one the user sees (foreground or foreground-service importance). */
object AppForegroundChecker {
    @JvmStatic
    fun isForeground(context: Context): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // The process is matched by exact package name; if the list is null or nothing matches,
        // the result is false.
        val process = activityManager.runningAppProcesses
            ?.firstOrNull { it.processName == context.packageName } ?: return false
        return process.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND ||
            process.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND_SERVICE
    }
}

fun Context.isAppInForeground(): Boolean = AppForegroundChecker.isForeground(this)
