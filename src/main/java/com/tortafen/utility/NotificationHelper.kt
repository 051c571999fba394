/*
 * Builds the app's notifications: app and map update prompts, a rating prompt after navigation, a
 * quiet background-navigation notice, group info, download progress and completion, a speed camera
 * update, and a "not downloaded" warning. Every builder first registers its channel through
 * createNotificationChannel. It then fills a NotificationCompat.Builder with the shared icon and
 * accent color and attaches a PendingIntent. Most methods hand back a Notification or an unbuilt
 * Builder for the caller to post. showNotDownloadedNotification posts itself under id 172, and
 * cancelDownloadNotification removes id 255. Many PendingIntents share request code 999, so those
 * whose intents match resolve to one system record.
 */
package com.tortafen.utility

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import androidx.annotation.StringRes
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.tortafen.OpeningActivity
import com.tortafen.naviking.telemetrics.R
import com.tortafen.service.DownloadService
import com.tortafen.ui.group.UiFriendGroupListActivity
import com.tortafen.ui.navi.MapViewActivity
import app.group.model.GroupDataResponse
import kotlin.math.roundToInt

internal object NotificationHelper {

    /**
     * Channel ids are stored by the system and listed in the app's notification settings. Renaming
     * one creates a separate channel, and the old one keeps its user settings.
     */
    private const val CHANNEL_ID_GROUP = "tortafen_group"
    private const val CHANNEL_ID_DOWNLOAD = "tortafen_download"
    private const val CHANNEL_ID_APP_UPDATE = "tortafen_app_update"
    private const val CHANNEL_ID_MAP_UPDATE = "tortafen_map_version_update"
    private const val CHANNEL_ID_FIVE_STARS_REMIND = "tortafen_five_stars"
    private const val CHANNEL_ID_BACKGROUND = "tortafen_background"

    // Start region: Map Update

    fun buildAppUpdateNotification(context: Context): Notification {
        // The channel must exist before a notification is posted to it; on Android 8 and later a
        // notification naming an unknown channel is not shown.
        createNotificationChannel(context, "版本更新提示", CHANNEL_ID_APP_UPDATE, NotificationManagerCompat.IMPORTANCE_HIGH)
        val mBuilder = NotificationCompat.Builder(context, CHANNEL_ID_APP_UPDATE)
        mBuilder.setSmallIcon(getNotificationIcon())
        mBuilder.setContentTitle(context.getString(R.string.notification_app_new_version_title))
        mBuilder.setContentText(context.getString(R.string.notification_app_new_version_content))
        // Accent color applied to the small icon and header; every builder here uses the same
        // color resource.
        mBuilder.color = ContextCompat.getColor(context, R.color.send_notification_background_color)

        mBuilder.priority = NotificationCompat.PRIORITY_HIGH
        // Tapping opens the store listing through ACTION_VIEW. Request code 999 is shared with the
        // other PendingIntents in this file.
        mBuilder.setContentIntent(createPlayStorePendingIntent(context))
        // Auto-cancel removes the notification from the shade once it is tapped.
        mBuilder.setAutoCancel(true)
        return mBuilder.build()
    }

    /**
     * All builders use this one small icon. Status bar icons are drawn from their alpha channel
     * only, so colour in the drawable is not shown there.
     */
    private fun getNotificationIcon(): Int {
        return R.drawable.white_notification_icon
    }

    /**
     * Creating a channel whose id already exists only updates its name. Importance is fixed by the
     * first creation and cannot be raised by a later call.
     */
    @JvmStatic
    fun createNotificationChannel(context: Context, name: String, id: String, importance: Int) {
        val mNotificationManager = getNotificationManager(context)
        mNotificationManager.createNotificationChannel(NotificationChannel(/* id = */ id, /* name = */ name, /* importance = */ importance))
    }

    private fun getNotificationManager(context: Context): NotificationManager {
        return context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    /**
     * FLAG_ONE_SHOT lets the PendingIntent be sent once. FLAG_IMMUTABLE sets the mutability, which
     * apps targeting Android 12 or later must declare.
     */
    private fun createPlayStorePendingIntent(context: Context): PendingIntent {
        var intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse("https://play.google.com/store/apps/details?id=com.tortafen.naviking.telemetrics&hl=zh_TW")
        return PendingIntent.getActivity(context, 999, intent,
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)
    }

    fun buildMapUpdateNotification(context: Context): Notification {
        createNotificationChannel(context, "圖資更新提示", CHANNEL_ID_MAP_UPDATE, NotificationManagerCompat.IMPORTANCE_HIGH)
        val pendingIntent = PendingIntent.getActivity(context, 0, Intent(),
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)
        val mBuilder = NotificationCompat.Builder(context, CHANNEL_ID_MAP_UPDATE)
        mBuilder.setSmallIcon(getNotificationIcon())
        mBuilder.setContentIntent(pendingIntent)
        mBuilder.setContentTitle(context.getString(R.string.notification_map_new_version_title))
        mBuilder.setContentText(context.getString(R.string.notification_map_new_version_content))
        mBuilder.color = ContextCompat.getColor(context, R.color.send_notification_background_color)
        mBuilder.priority = NotificationCompat.PRIORITY_HIGH
        mBuilder.setAutoCancel(true)
        return mBuilder.build()
    }

    // End region: Map Update ------------------------------------------------------------

    // Start region: Five stars notification

    @JvmStatic
    fun buildFiveStarsNotification(context: Context): Notification {
        // Unlike the update prompts, this builder does not call setAutoCancel.
        createNotificationChannel(context, "五星評價提示", CHANNEL_ID_FIVE_STARS_REMIND, NotificationManagerCompat.IMPORTANCE_HIGH)

        val mBuilder = NotificationCompat.Builder(context, CHANNEL_ID_FIVE_STARS_REMIND).apply {
            setSmallIcon(getNotificationIcon())
            setContentTitle("導航結束囉！")
            setContentText("這次的導航體驗如何呢？請給我們一個評分，幫助我們做得更好！")
            color = ContextCompat.getColor(context, R.color.send_notification_background_color)
            priority = NotificationCompat.PRIORITY_HIGH
            setContentIntent(createFiveStarsPendingIntent(context))
        }
        val notification = mBuilder.build()
        return notification
    }

    private fun createFiveStarsPendingIntent(context: Context): PendingIntent {
        // CLEAR_TOP finishes any activities above an existing MapViewActivity in its task, and the
        // boolean extra tells the activity the rating prompt was tapped.
        var intent = Intent(context, MapViewActivity::class.java).apply {
            this.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            this.putExtra("five_stars_state", true)
        }
        // UPDATE_CURRENT writes this intent's extras onto an already existing PendingIntent that
        // matches it.
        return PendingIntent.getActivity(context, 999, intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
    }

    // End region: Five stars notification  --------------------------------------


    // Start region: Background notification

    @JvmStatic
    fun buildBackgroundNavigationNotification(context: Context, @StringRes titleResid: Int, @StringRes msgResid: Int): Notification {
        // Low importance gives this notice no sound and no heads-up pop-up.
        createNotificationChannel(context, "導航中背景執行", CHANNEL_ID_BACKGROUND, NotificationManagerCompat.IMPORTANCE_LOW)
        val notification = NotificationCompat.Builder(context, CHANNEL_ID_BACKGROUND).apply {
            setSmallIcon(getNotificationIcon())
            setContentTitle(context.getString(titleResid))
            setContentText(context.getString(msgResid))
            color = ContextCompat.getColor(context, R.color.send_notification_background_color)
            // Tapping relaunches through OpeningActivity in the same way the home-screen icon
            // does.
            setContentIntent(createLauncherPendingIntent(context))
        }.build()
        return notification
    }

    // End region: Background notification  --------------------------------------

    // Start region: Group info notification

    @JvmStatic
    fun buildGroupNotification(context: Context, content: String, groupResponse: GroupDataResponse): Notification {
        createNotificationChannel(context, "每日群組提示", CHANNEL_ID_GROUP, NotificationManagerCompat.IMPORTANCE_HIGH)
        val notification = NotificationCompat.Builder(context, CHANNEL_ID_GROUP).apply {
            setSmallIcon(getNotificationIcon())
            // The title comes from the engine core module's resources rather than this module's R.
            setContentTitle(context.getString(com.tortafen.engine.core.R.string.app_name))
            setContentText(content)
            color = ContextCompat.getColor(context, R.color.send_notification_background_color)
            priority = NotificationCompat.PRIORITY_HIGH
            setContentIntent(createGroupPendingIntent(context, groupResponse))
        }.build()
        return notification
    }

    private fun createGroupPendingIntent(context: Context, data: GroupDataResponse): PendingIntent {
        var intent = UiFriendGroupListActivity.createGroupIntent(context,data,false).apply {
            // Assigning flags with = replaces, rather than adds to, any flags createGroupIntent
            // set. SINGLE_TOP delivers the intent to a list activity that is already on top
            // instead of stacking a new one.
            this.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        // UPDATE_CURRENT rewrites the extras of a matching PendingIntent that has not been sent
        // yet, so the newest group's data is opened.
        return PendingIntent.getActivity(context, 999, intent,
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun createLauncherPendingIntent(context: Context): PendingIntent {
        // ACTION_MAIN plus CATEGORY_LAUNCHER gives the same intent the launcher sends.
        val intent = Intent(context, OpeningActivity::class.java).apply {
                action = Intent.ACTION_MAIN
                addCategory(Intent.CATEGORY_LAUNCHER)
            }
        // Without an update flag, an existing PendingIntent with request code 999 and a matching
        // intent is returned as it stands.
        return PendingIntent.getActivity(context, 999, intent,
                PendingIntent.FLAG_IMMUTABLE)
    }

    // End region: Group info notification  --------------------------------------

    // Start region: Navan Download

    @JvmStatic
    fun buildDownloadProgress(ctx: Context, downloadStatus: Int, progress: Float,
                                       text: String?, contentDescription: String?, hideStop: Boolean): NotificationCompat.Builder {
        // Low importance keeps repeated progress updates silent.
        createNotificationChannel(ctx, "圖資下載", CHANNEL_ID_DOWNLOAD, NotificationManagerCompat.IMPORTANCE_LOW)

        // The uptime is cut to Int, so each call gets its own request code and therefore its own
        // stop PendingIntent. After about 24.8 days of uptime the value wraps negative; for
        // example, 3,000,000,000 ms becomes -1,294,967,296. Any Int is a valid request code.
        val uniqueKey = SystemClock.uptimeMillis().toInt()

        val launcherIntent = createLauncherIntent(ctx).apply {
            addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // Flags do not count toward matching, so this resolves to the same
        // PendingIntent as createLauncherPendingIntent.
        val launcherPendingIntent = PendingIntent.getActivity(ctx, 999, launcherIntent,
                PendingIntent.FLAG_IMMUTABLE)

        // Tapping the Stop action sends this action string to DownloadService.
        val stopIntent = Intent(ctx, DownloadService::class.java)
        stopIntent.action = "com.tortafen.service.DownloadService.stop"
        var stopPI = PendingIntent.getService(ctx, uniqueKey, stopIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        val mBuilder = NotificationCompat.Builder(ctx, CHANNEL_ID_DOWNLOAD)

        mBuilder.setSmallIcon(getNotificationIcon())
        mBuilder.color = ContextCompat.getColor(ctx, R.color.send_notification_background_color)
        // A null text leaves the title empty.
        mBuilder.setContentTitle(text) // download content title
        mBuilder.setContentIntent(launcherPendingIntent)

        // status 12 leaves the notification dismissible
        mBuilder.setOngoing(downloadStatus != 12)
        // With only-alert-once set, reposting under the same id updates the notification without a
        // new alert.
        mBuilder.setOnlyAlertOnce(true)
        mBuilder.setCategory(NotificationCompat.CATEGORY_PROGRESS)
        mBuilder.priority = NotificationCompat.PRIORITY_LOW
        // Other values are clamped and rounded: 37.6 shows as 38, -5 as 0 and 120 as 100. A NaN
        // progress passes coerceIn unchanged and makes roundToInt throw.
        if (progress == 100f) {
            mBuilder
                    .setProgress(100, 100, false)
        } else {
            mBuilder.setProgress(100, progress.coerceIn(0f, 100f).roundToInt(), false)
        }
        mBuilder.setContentText(contentDescription) // download progress
        mBuilder
                .setOngoing(downloadStatus != 12)
                .setOnlyAlertOnce(true)
                .setCategory(NotificationCompat.CATEGORY_PROGRESS)
                .setPriority(NotificationCompat.PRIORITY_LOW)

        // hideStop drops the Stop button, for example where stopping no longer applies.
        if (!hideStop) {
            mBuilder.addAction(R.drawable.btn_stop_normal, ctx.getString(R.string.db_download_stop),
                    stopPI)
        }
        // The builder is returned unbuilt so the caller can change it further before posting.
        return mBuilder
    }

    /**
     * Builds the same launcher intent as createLauncherPendingIntent. Callers add their own flags,
     * and flags do not affect PendingIntent matching.
     */
    private fun createLauncherIntent(context: Context): Intent {
        return Intent(context, OpeningActivity::class.java).apply {
            action = Intent.ACTION_MAIN
            addCategory(Intent.CATEGORY_LAUNCHER)
        }
    }

    /**
     * Removes only a notification posted with id 255 and no tag. The call does nothing when no
     * such notification is showing.
     */
    @JvmStatic
    internal fun cancelDownloadNotification(context: Context) {
        val mNotificationManager = getNotificationManager(context)
        mNotificationManager.cancel(255)
    }

    @JvmStatic
    fun buildDownloadDoneNotification(ctx: Context): NotificationCompat.Builder {
        // When CHANNEL_ID_DOWNLOAD already exists from buildDownloadProgress with low importance,
        // the high importance asked for here is not applied.
        createNotificationChannel(ctx, "圖資下載", CHANNEL_ID_DOWNLOAD, NotificationManagerCompat.IMPORTANCE_HIGH)

        // FLAG_CANCEL_CURRENT below cancels a matching PendingIntent before making a new one, so
        // earlier copies stop working.
        val uniqueKey = SystemClock.uptimeMillis().toInt()

        // One PendingIntent serves both the notification tap and the restart button.
        val restartAppIntent = Intent(ctx, DownloadService::class.java).apply {
            action = "com.tortafen.service.DownloadService.clean.notification"
        }
        val restartAppPI = PendingIntent.getService(ctx,
                uniqueKey, restartAppIntent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        val mBuilder = NotificationCompat.Builder(ctx, CHANNEL_ID_DOWNLOAD)
        mBuilder.setSmallIcon(getNotificationIcon())
        mBuilder.color = ContextCompat.getColor(ctx, R.color.send_notification_background_color)
        mBuilder.setContentTitle(ctx.getString(R.string.dialog_download_db_done_title)) // download content title
        mBuilder.setContentText(ctx.getString(R.string.dialog_download_db_done_msg))
        mBuilder.setContentIntent(restartAppPI)

        // Icon 0 adds the action without an icon.
        mBuilder.addAction(0, ctx.getString(R.string.dialog_download_db_done_btn_restart), restartAppPI)

        // The expanded view shows the full message, which the single-line content text may cut
        // off.
        val bigTextStyle = NotificationCompat.BigTextStyle()
        bigTextStyle.bigText(ctx.getString(R.string.dialog_download_db_done_msg))
        mBuilder.setStyle(bigTextStyle)

        mBuilder.setAutoCancel(true)
        return mBuilder
    }

    internal fun buildSpeedTestNotification(ctx: Context, text: String?): NotificationCompat.Builder {
        // This channel id is a literal and is not among the constants above; changing it creates a
        // new channel.
        val channelId = "線上測速照相"
        createNotificationChannel(ctx, "測速照相", channelId, NotificationManagerCompat.IMPORTANCE_HIGH)

        val updateNewMapIntent = Intent().apply {

        }
        val pendingIntent = PendingIntent.getActivity(ctx, 0, updateNewMapIntent,
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)
        val mBuilder = NotificationCompat.Builder(ctx, channelId)

        mBuilder.setSmallIcon(getNotificationIcon())
        mBuilder.color = ContextCompat.getColor(ctx, R.color.send_notification_background_color)
        mBuilder.setContentTitle(ctx.getString(R.string.notification_has_update_to_newest))
        mBuilder.setContentText(text)
        mBuilder.setAutoCancel(true)
        mBuilder.setContentIntent(pendingIntent)
        mBuilder.priority = NotificationCompat.PRIORITY_HIGH
        // DEFAULT_ALL asks for the system sound, vibration and lights. On Android 8 and later the
        // channel's settings take their place.
        mBuilder.setDefaults(Notification.DEFAULT_ALL)
        return mBuilder
    }

    @JvmStatic
    fun showNotDownloadedNotification(ctx: Context) {
        createNotificationChannel(ctx, "圖資下載", CHANNEL_ID_DOWNLOAD, NotificationManagerCompat.IMPORTANCE_HIGH)

        val launcherIntent = createLauncherIntent(ctx).apply {
            addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // This has the same request code and matching intent as the launcher PendingIntents above,
        // so UPDATE_CURRENT rewrites that shared record.
        val launcherPendingIntent = PendingIntent.getActivity(ctx, 999, launcherIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        val notification = NotificationCompat.Builder(ctx, CHANNEL_ID_DOWNLOAD).apply {
            setSmallIcon(getNotificationIcon())
            color = ContextCompat.getColor(ctx, R.color.send_notification_background_color)
            setContentTitle(ctx.getString(R.string.ui_db_has_not_download))
            setContentText(ctx.getString(R.string.you_have_to_download_first))
            setContentIntent(launcherPendingIntent)
            setAutoCancel(true)
            priority = NotificationCompat.PRIORITY_HIGH
        }.build()

        // Posting again under id 172 replaces the earlier warning instead of adding a second one.
        getNotificationManager(ctx).notify(172, notification)
    }

    // End region: Navan Download --------------------------------------------

}
