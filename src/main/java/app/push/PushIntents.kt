/*
 * Builds the Intent that opens when a push is tapped, and turns incoming message data into a
 * PushMessage. intent picks a browser view for a web push with a valid URL, the map screen for a
 * group push when asked, and otherwise the launcher activity. It then adds task flags if
 * navigation native code is loaded, attaches the push type extra and passes the type to
 * GroupRunGate.onEvent.
 */
package app.push

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.event.GroupRunGate
import com.google.firebase.messaging.RemoteMessage
import com.tortafen.OpeningActivity
import com.tortafen.navi.NaviController
import com.tortafen.ui.navi.MapViewActivity

/**
 * A null or empty string never matches; WEB codeEquals "2" is true.
 */
infix fun PushType.codeEquals(other: String?): Boolean =
    other?.let { it.isNotEmpty() && it == code } == true

fun PushMessage.intent(context: Context, openMapForGroup: Boolean): Intent {
    val messageIntent =
        if (isWeb && isValidUrl) {
            Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
        } else if (type == PushType.GROUP && openMapForGroup) {
            MapViewActivity.createIntent(context, false).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        } else {
            Intent(context, OpeningActivity::class.java).apply {
                action = Intent.ACTION_MAIN
                addCategory(Intent.CATEGORY_LAUNCHER)
            }
        }

    if (NaviController.isNativeLoaded()) {
        messageIntent.apply {
            addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }
    // The action is parsed again, and an unknown code adds no extra.
    messageIntent.putPushType(action)
    GroupRunGate.onEvent(type)

    return messageIntent
}

private fun Intent.putPushType(typeCode: String?) {
    typeCode?.let { st ->
        PushType.fromCode(st)?.let { putExtra("pushType", it) }
    }
}

fun RemoteMessage.toPushMessage() = PushMessage(
    rawPushId = data["pushid"],
    rawTitle = data["title"],
    rawBody = data["body"],
    sound = data["sound"],
    action = data["action"],
    url = data["url"]
)
