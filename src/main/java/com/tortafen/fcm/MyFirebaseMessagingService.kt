/*
 * Turns each incoming Firebase push into a shown notification and a location report, and registers
 * the device with the push server when the token changes. A received RemoteMessage becomes a
 * PushMessage and a content intent. handlePush wraps these with the last known location, the user
 * id and the icon set into a NotificationPayload for PushNotifier, after setting up the
 * notification channel. reportLocation then sends the location back for pushes with a non-zero
 * pushId.
 */
package com.tortafen.fcm

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import api.model.IconResIds
import notification.NotificationPayload
import app.push.intent
import app.push.toPushMessage
import app.push.PushMessage
import com.tortafen.navi.NaviController
import com.tortafen.naviking.telemetrics.R
import com.tortafen.utility.AppUtils
import com.tortafen.utility.LocationTracker
import com.tortafen.utility.MemberNavigationHelper
import com.tortafen.utility.NotificationHelper
import pushclient.PushNotifier
import pushclient.PushServerClient

class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        val pushData: PushMessage = remoteMessage.toPushMessage()
        val contentIntent: Intent = pushData.intent(this, NaviController.isNativeLoaded())
        handlePush(this, pushData, contentIntent)
    }

    override fun onNewToken(token: String) {
        val uuid = AppUtils.getUuidString(this)
        // The new token itself is not passed on; the device is registered under the app's uuid
        // string.
        PushServerClient.registerDevice(this, uuid)
    }

    companion object {
        /**
         * The same icon and color resources are used for every push notification this service
         * shows.
         */
        private val notificationConfig = IconResIds(
            R.drawable.notification_icon,
            R.drawable.white_notification_icon,
            R.color.send_notification_background_color
        )

        fun handlePush(ctx: Context, pushData: PushMessage, intent: Intent) {
            val bestLoc = LocationTracker.getBestLastLocation(ctx)
            val notificationData = NotificationPayload(
                    pushId = pushData.pushId,
                    pushTitle = pushData.title,
                    pushContent = pushData.body,
                    lat = bestLoc?.latitude ?: 0.0,
                    lng = bestLoc?.longitude ?: 0.0,
                    userId = MemberNavigationHelper.getUserId(ctx),
                    iconResIds = notificationConfig
            )

            // The channel is set up on every push, before PushNotifier shows the notification.
            NotificationHelper.createNotificationChannel(ctx, "最新消息", "892", NotificationManager.IMPORTANCE_MAX)
            PushNotifier.show(ctx, intent, notificationData)

            // This runs after the notification is shown, so a push with pushId 0 is still
            // displayed but not reported.
            reportLocation(ctx, pushData)
        }

        private fun reportLocation(context: Context, pushData: PushMessage) {
            if (pushData.pushId == 0) return // only pushes with an id are reported back

            val userId = MemberNavigationHelper.getUserId(context)
            // The last location is read again here rather than reused from the payload, and a
            // missing fix is sent as 0.0, 0.0.
            val bestLoc = LocationTracker.getBestLastLocation(context)
            val lat = bestLoc?.latitude ?: 0.0
            val lng = bestLoc?.longitude ?: 0.0
            val uuid = AppUtils.getUuidString(context)

            PushServerClient.sendLocationReport(context, pushData.pushId, lat, lng, userId, uuid)
        }
    }
}
