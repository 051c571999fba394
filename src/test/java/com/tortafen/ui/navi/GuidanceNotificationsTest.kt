package com.tortafen.ui.navi

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import app.common.IntentFactory
import app.common.IntentTarget
import com.tortafen.naviking.telemetrics.R
import com.tortafen.service.EngineService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * MAP-07: the engine service runs with the ongoing navigation notification; leaving the map screen
 * (back twice) cancels the guidance and alert notifications and stops the engine service.
 */
@RunWith(RobolectricTestRunner::class)
class GuidanceNotificationsTest {
    @Test
    fun exitCancelsTheGuidanceNotifications() {
        val app = EngineStart.start()
        val ongoing = shadowOf(app.engineService!!).lastForegroundNotification
        assertEquals(app.getString(R.string.notification_click_to_resume), ongoing.extras.getString(Notification.EXTRA_TEXT))

        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val posted = Notification.Builder(app, "guidance").setSmallIcon(android.R.drawable.stat_notify_more).build()
        manager.notify(666, posted)
        manager.notify(777, posted)
        val map = Robolectric.buildActivity(MapViewActivity::class.java, IntentFactory.createIntent(IntentTarget.MAP_VIEW, app)).setup().get()
        repeat(2) {
            map.onBackPressedDispatcher.onBackPressed()
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(shadowOf(manager).activeNotifications.none { it.id == 666 || it.id == 777 })
        assertEquals(EngineService::class.java.name, shadowOf(app).nextStoppedService?.component?.className)
    }
}
