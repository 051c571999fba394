package app.extensions

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.startup.SubscriptionManager
import com.tortafen.NaviKingApp
import com.tortafen.utility.AppUtils

/** This install's device id, as the servers know it. */
fun Activity.deviceId(): String = AppUtils.getUuidString(application)

/** Whether the subscription is active, as SubscriptionManager reports it. */
fun Activity.isSubscribed(): Boolean = SubscriptionManager.getInstance().isSubscribed(application)

fun Activity.openLink(url: String) {
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}

/** Opens this app's page in the system settings. */
fun Activity.openSettings() {
    startActivity(
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )
}
