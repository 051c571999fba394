package com.tortafen.fcm

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.google.firebase.messaging.RemoteMessage
import com.tortafen.OpeningActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * BG-01: a push that Firebase hands the messaging service is shown as a notification; tapping a
 * text push opens the launcher, a web push its address.
 */
@RunWith(RobolectricTestRunner::class)
class MyFirebaseMessagingServiceTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun receive(vararg data: Pair<String, String>): Intent {
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage.Builder("push@fcm").setData(mapOf(*data)).build())
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val shown = shadowOf(manager).allNotifications.last()
        assertEquals(data.toMap()["title"], shadowOf(shown).contentTitle.toString())
        assertEquals(data.toMap()["body"], shadowOf(shown).contentText.toString())
        return shadowOf(shown.contentIntent).savedIntent
    }

    @Test
    fun pushIsShownAndTapOpensItsTarget() {
        val text = receive("title" to "News", "body" to "Map data updated")
        assertEquals(OpeningActivity::class.java.name, text.component?.className)

        val web = receive("title" to "Offer", "body" to "See the page", "action" to "2", "url" to "https://example.com/offer")
        assertEquals(Intent.ACTION_VIEW, web.action)
        assertEquals("https://example.com/offer", web.dataString)
    }
}
