/*
 * Builds the navigation notification and uses it to put NavigationService in the foreground.
 * buildNotification fills a NotificationCompat builder from CarNotificationData. It then adds a
 * CarAppExtender, so a tap on the car screen opens NavigationCarAppService through a car-app
 * pending intent. startForegroundNotification calls it with a fixed title, text and icon.
 */
package app.device2

import android.app.Notification
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.graphics.BitmapFactory
import android.os.Build
import androidx.car.app.notification.CarAppExtender
import androidx.car.app.notification.CarPendingIntent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.auto.session.CarSession
import com.tortafen.car.navigation.car.NavigationCarAppService
import com.tortafen.car.navigation.nav.NavigationService
import com.tortafen.naviking.telemetrics.R

object CarNotificationBuilder {
    /**
     * With showAlert false, setOnlyAlertOnce is true, so later posts do not alert again.
     * highPriority only sets the car extender's importance (high versus default). persistent
     * controls whether the notification is ongoing.
     */
    fun buildNotification(context: Context, showAlert: Boolean, persistent: Boolean = true, carNotificationData: CarNotificationData, highPriority: Boolean = false): Notification {
        val title = carNotificationData.notificationTitle
        // The car extender's title falls back to an empty string when notificationTitle is null.
        // The phone-side title is passed as is and may be null.
        val notificationContent: String = carNotificationData.notificationTitle ?: ""
        val ticker = carNotificationData.notificationTitle
        val intent = CarSession.createNotificationIntent(context)
        val bitmap = BitmapFactory.decodeResource(context.resources, carNotificationData.notificationIconResId)
        val builder = NotificationCompat.Builder(context, "NavigationServiceChannel")
            .setContentIntent(intent)
            .setContentTitle(title)
            .setContentText(carNotificationData.notificationContent)
            .setOngoing(persistent)
            .setCategory(NotificationCompat.CATEGORY_NAVIGATION)
            .setOnlyAlertOnce(!showAlert)
            .setSmallIcon(R.drawable.white_notification_icon)
            .setLargeIcon(bitmap)
            .setTicker(ticker)
            .setAutoCancel(true)
        builder.setChannelId("NavigationServiceChannel")
        // The explicit component routes the action to NavigationCarAppService, which
        // CarPendingIntent.getCarApp then opens in the car app.
        val openIntent = Intent("com.navigation.INTENT_ACTION_NAV_NOTIFICATION_OPEN_APP")
            .setComponent(ComponentName(context, NavigationCarAppService::class.java))
            .setData(NavigationCarAppService.buildUri("com.navigation.INTENT_ACTION_NAV_NOTIFICATION_OPEN_APP"))
        val open = CarPendingIntent.getCarApp(context, -783185583, openIntent, 0)
        val priority = if (highPriority) NotificationManagerCompat.IMPORTANCE_HIGH else NotificationManagerCompat.IMPORTANCE_DEFAULT
        val notification = builder.extend(CarAppExtender.Builder()
            .setContentTitle(notificationContent)
            .setImportance(priority)
            .setContentIntent(open)
            .build())
            .build()
        return notification
    }

    fun NavigationService.startForegroundNotification() {
        try {
            val notification = buildNotification(this, false, carNotificationData = CarNotificationData("導航王TM", "開始導航", R.drawable.icon), highPriority = false)
            // Android 10 and later accept a foreground service type, and the location type is
            // declared here. Older versions use the two-argument overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(87654321, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION)
            } else {
                startForeground(87654321, notification)
            }
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
    }
}
