/*
 * Converts between group responses, the three-way CaptionState and the Intent that opens the
 * matching group screen, and posts a group notification. toGroupState decides the state from the
 * member list and owner id, toGroup reads the response back out, and toIntent picks the screen.
 */
package app.extensions

import android.content.Context
import android.content.Intent
import app.group.model.GroupDataResponse
import caption.CaptionState
import com.tortafen.ui.group.UiFriendGroupIntroActivity
import com.tortafen.ui.group.UiFriendGroupListActivity
import com.tortafen.utility.NotificationHelper
import group.tracking.GroupLocationTracker
import android.app.NotificationManager

/**
 *  [caption.CaptionState] to [app.group.model.GroupDataResponse]
 * */
fun CaptionState.toGroup(): GroupDataResponse? {
    return when (this) {
        CaptionState.Empty -> null
        is CaptionState.Caption -> groupResponse
        is CaptionState.Member -> groupResponse
    }
}

/**
 *  [app.group.model.GroupDataResponse] to [caption.CaptionState]
 * */
fun GroupDataResponse.toGroupState(): CaptionState {
    val memberList = memberList
    // A non-null but empty member list means no group; a null list is not treated as empty and
    // falls through.
    if (memberList != null && memberList.isEmpty()) return CaptionState.Empty

    val info = groupInfo ?: return CaptionState.Empty
    val response = this

    // An owner uid equal to the user's own uid makes this user the caption; any other pair makes
    // them a member.
    return if (info.ownerUid == info.myUid) {
        CaptionState.Caption(response)
    } else {
        CaptionState.Member(response)
    }
}

/**
 *  [caption.CaptionState] to [android.content.Intent]
 * */
fun CaptionState.toIntent(context: Context, flag: Boolean): Intent {
    return when (this) {
        CaptionState.Empty -> {
            // The empty state stops location tracking before the intro screen intent is built.
            GroupLocationTracker.stopTracking(context)

            UiFriendGroupIntroActivity.createIntentAuto(
                context,
                flag
            )
        }

        is CaptionState.Caption -> {
            UiFriendGroupListActivity.createGroupIntent(
                context,
                groupResponse,
                flag
            )
        }

        is CaptionState.Member -> {
            UiFriendGroupListActivity.createGroupIntent(
                context,
                groupResponse,
                flag
            )
        }
    }
}

/**
 *  [app.group.model.GroupDataResponse] notification, then runs [execute]
 * */
internal inline fun GroupDataResponse.notifyGroup(
    context: Context,
    contentString: String,
    crossinline execute: () -> Unit
) {
    // The round trip turns responses with an empty member list or no group info into null, so no
    // notification is posted and execute never runs.
    val group = toGroupState().toGroup()
    if (group != null) {
        val notification = NotificationHelper.buildGroupNotification(
            context = context,
            content = contentString,
            groupResponse = group
        )

        // The id is fixed, so each new group notification replaces the previous one.
        val id = 888
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(
            id,
            notification
        )

        execute.invoke()
    }
}
