package com.tortafen.utility

import android.app.ActivityManager
import android.content.Context

/**
 * 偵測程式是否在前景執行，透過 ActivityManager 中執行中程序的狀態來判斷。
 */
fun Context.isAppInForeground(): Boolean {
    // Returns false if the service is unavailable or the process list is null.
    val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return false

    val allProcesses: List<ActivityManager.RunningAppProcessInfo>? = activityManager.runningAppProcesses ?: return false

    val packageName = packageName
    // Only a process named exactly as the package counts, so secondary processes such as ":remote"
    // are ignored.
    allProcesses?.forEach { process ->
        if (process.processName == packageName && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
            return true
        }
    }
    return false
}
