/*
 * Wraps the news counters in AppSettings.NewsState. Public and private news each have a "latest"
 * count that incoming data raises and a "current" count for what has been seen, so a kind is
 * unread when latest is greater than current. A separate in-memory session flag lasts only as long
 * as the process.
 */
package com.tortafen.utility

import android.content.Context
import com.google.gson.Gson

/**
 * Helper class for accessing app's common shared preferences
 */
object AppPreferenceHelper {

    /** In-memory flag, not persisted */
    private var sessionFlag = false

    /**
     * Combines hasNewReports and hasNewCount; e.g. latest public 5 and current public 3 gives
     * true.
     */
    fun hasUnreadUpdates(context: Context): Boolean {
        val hasPublicNews =
            AppSettings.NewsState.getLatestPublicNews(context) > AppSettings.NewsState.getCurrentPublicNews(context)
        val hasPrivateNews =
            AppSettings.NewsState.getLatestPrivateNews(context) > AppSettings.NewsState.getCurrentPrivateNews(context)
        return hasPublicNews || hasPrivateNews
    }

    /**
     * Also empties the stored private news JSON; afterwards every comparison is 0 > 0, so nothing
     * reads as unread.
     */
    fun clearCounters(context: Context) {
        AppSettings.NewsState.setPrivateNewsData(context, "")
        AppSettings.NewsState.setCurrentPrivateNews(context, 0)
        AppSettings.NewsState.setCurrentPublicNews(context, 0)
        AppSettings.NewsState.setLatestPrivateNews(context, 0)
        AppSettings.NewsState.setLatestPublicNews(context, 0)
    }

    /** 看 preference 中最新的私人訊息數量是否比目前的數量還多 */
    fun hasNewCount(context: Context): Boolean {
        return AppSettings.NewsState.getLatestPrivateNews(context) > AppSettings.NewsState.getCurrentPrivateNews(context)
    }

    /** 看 preference 中最新的公開訊息數量是否比目前的數量還多 */
    fun hasNewReports(context: Context): Boolean {
        return AppSettings.NewsState.getLatestPublicNews(context) > AppSettings.NewsState.getCurrentPublicNews(context)
    }

    /**
     * Returns the latest public count, not the number of unread items.
     */
    fun getReportCount(context: Context): Int {
        return AppSettings.NewsState.getLatestPublicNews(context)
    }

    fun getPrivateNews2(context: Context): String {
        return AppSettings.NewsState.getPrivateNewsData(context)
    }

    fun isSessionFlagSet(): Boolean {
        return sessionFlag
    }

    /**
     * Stores the list as JSON and size as the latest private count; size is not checked against
     * data.size.
     */
    fun saveList(context: Context, size: Int, data: List<*>) {
        AppSettings.NewsState.setPrivateNewsData(context, Gson().toJson(data))
        AppSettings.NewsState.setLatestPrivateNews(context, size)
    }

    /** 存回報數量 */
    fun saveReportCount(context: Context, reportCount: Int?) {
        // Writes the current private count; null is stored as 0.
        AppSettings.NewsState.setCurrentPrivateNews(context, reportCount?:0)
    }

    fun saveNewsCount(context: Context, size: Int) {
        AppSettings.NewsState.setLatestPublicNews(context, size)
    }

    /**
     * Marks all public news as read by copying latest into current, so hasNewReports becomes
     * false.
     */
    fun syncReportCount(context: Context) {
        val count = AppSettings.NewsState.getLatestPublicNews(context)
        AppSettings.NewsState.setCurrentPublicNews(context, count)
    }

    fun setSessionFlag(value: Boolean) {
        sessionFlag = value
    }

}
