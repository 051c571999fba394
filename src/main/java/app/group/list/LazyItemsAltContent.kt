/*
 * Renders one member row of an indexed lazy list. It reads the member at the given index, compares
 * its id with groupInfo to derive the mine and owner flags, and passes these with the fixed
 * toggles and callbacks to showMemberListInvite. The tap and long-press handlers are built per row
 * and remembered, so they keep the same lambda instances across recompositions until the callback
 * or the item changes.
 */
package app.group.list

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import android.location.Location
import app.geo.toLocation
import app.group.model.GroupInfo
import app.group.model.MemberLocation
import androidx.compose.foundation.lazy.LazyItemScope

/**
 * itemsIndexed(list) 的内容块：为每个成员渲染一行，
 * 点击回调传入 (memberName, toLocation())，长按回调传入 userId。
 *
 * @param list List<MemberLocation>
 * @param groupInfo GroupInfo
 * @param showCheck 原样传给条目的开关
 * @param showBadge 原样传给条目的开关
 * @param onUserId 原样传给条目的回调
 * @param onTap (String, Location) -> Unit
 * @param onLongPress (String) -> Unit
 */
class LazyItemsAltContent(
    private val list: List<MemberLocation>,
    private val groupInfo: GroupInfo,
    private val showCheck: Boolean,
    private val showBadge: Boolean,
    private val onUserId: (String) -> Unit,
    private val onTap: (String, Location) -> Unit,
    private val onLongPress: (String) -> Unit
) {

    @Composable
    fun itemsIndexedContent2(items: LazyItemScope, index: Int) {
        // index must lie inside list's bounds, because list[index] throws for any other value.
        val item = list[index]
        val bgColor = item.bgColor.toInt()
        val memberName = item.memberName.orEmpty()
        val nickname = item.remark
        // Live mode holds only when dataStatus is exactly 0; any other value, such as 1, counts as
        // not live.
        val isLiveMode = item.dataStatus == 0
        // The same member can be both mine and owner when its userId matches both myUid and
        // ownerUid.
        val isMine = groupInfo.myUid == item.userId
        val isOwner = groupInfo.ownerUid == item.userId
        val lastUpdate = item.locationText
        // item is a remember key, so a different member at this index gets new lambdas. The
        // handlers read memberName, toLocation() and userId when they fire, and a null name or id
        // is sent as an empty string.
        showMemberListInvite(
            index,
            bgColor,
            isMine,
            showCheck,
            isOwner,
            showBadge,
            memberName,
            lastUpdate,
            nickname,
            isLiveMode,
            onUserId,
            remember(onTap, item) { { onTap(item.memberName.orEmpty(), item.toLocation()) } },
            remember(onLongPress, item) { { onLongPress(item.userId.orEmpty()) } }
        )
    }
}
