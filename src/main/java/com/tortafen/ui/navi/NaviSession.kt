package com.tortafen.ui.navi

import android.app.Activity
import app.extensions.getNaviKingApp

/**
 * The navigation that a screen hands on to when it leaves for it: prepare switches the engine on
 * (its service is started and bound, as sign-in does), resume keeps a running engine in the
 * foreground, so navigation goes on once the screens are closed.
 */
object NaviSession {
    fun prepare(activity: Activity) {
        activity.getNaviKingApp().setEngineEnabled(true)
    }

    fun resume(activity: Activity) {
        activity.getNaviKingApp().getEngineService()?.startForegroundSafely()
    }
}
