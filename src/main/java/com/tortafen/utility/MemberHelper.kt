package com.tortafen.utility

import android.app.Activity
import android.content.Context

/**
 * Member chores of the map screen: account sync when it starts, and the login reminder shown after
 * a favourite is saved while logged out.
 */
object MemberHelper {
    private const val PREFS = "member_helper"
    private const val KEY_LOGIN_REMINDER = "login_reminder"

    fun registerActivity(activity: Activity) {
        MemberNavigationHelper.syncIfNeeded(activity)
    }

    /** Due while logged out, until the reminder is switched off. */
    fun needsLoginReminder(context: Context): Boolean =
        !MemberNavigationHelper.isLoggedIn(context) &&
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_LOGIN_REMINDER, true)

    fun setLoginReminder(context: Context, enabled: Boolean) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_LOGIN_REMINDER, enabled).apply()
    }
}
