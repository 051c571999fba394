package pushclient

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import notification.NotificationPayload

/** Posts a received push as a notification on the news channel; a tap starts the given intent. */
object PushNotifier {
    /** The channel MyFirebaseMessagingService.handlePush creates before each push is shown. */
    const val CHANNEL_ID = "892"

    fun show(context: Context, intent: Intent, payload: NotificationPayload) {
        val icons = payload.iconResIds
        val tap = PendingIntent.getActivity(
            context, payload.pushId, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(icons.smallIcon)
            .setLargeIcon(BitmapFactory.decodeResource(context.resources, icons.largeIcon))
            .setColor(ContextCompat.getColor(context, icons.color))
            .setContentTitle(payload.pushTitle)
            .setContentText(payload.pushContent)
            .setStyle(NotificationCompat.BigTextStyle().bigText(payload.pushContent))
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setContentIntent(tap)
            .setAutoCancel(true)
            .build()
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(payload.pushId, notification)
    }
}
