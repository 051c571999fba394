/*
 * Measures time between markStart and the end mark on the monotonic elapsed-realtime clock, and
 * logs it in whole minutes as a Firebase Analytics event. markStart must run first;
 * logFreeNaviUsage sets the end itself.
 */
package com.tortafen.utility

import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * A simple stop watch class with a fixed amount of analytics tracking
 */
class UsageTimer {
    private var startTime: Long = 0
    private var endTime: Long = 0

    /**
     * 記錄免費導航使用時間（分鐘）
     */
    fun logFreeNaviUsage(context: Context, isFreeVersion: Boolean) {
        // The end is marked even when nothing is logged.
        markEnd()
        if (isFreeVersion) {
            val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
            firebaseAnalytics.logEvent("free_navi", buildUsageBundle())
        }
    }

    fun markStart() {
        startTime = SystemClock.elapsedRealtime()
    }

    fun markEnd() {
        endTime = SystemClock.elapsedRealtime()
    }

    private fun buildUsageBundle(): Bundle {
        return Bundle().apply {
            // Truncated to whole minutes, so 179 seconds logs 2; without markStart the start is 0,
            // so the value is time since boot.
            putLong("usage_times", (endTime - startTime) / 1000 / 60)
        }
    }
}
