/*
 * Builds one member row for an indexed lazy list. It takes the member at the given index, compares
 * its userId with groupInfo to set the mine and owner flags, and hands these with the fixed
 * toggles and callbacks to showMemberListInvite. The click and select handlers are remembered per
 * row, so recompositions reuse them until onClick, onSelect or the item changes.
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
 * 点击回调传入 (memberName, toLocation())，选择回调传入 userId。
 *
 * @param list List<MemberLocation>
 * @param groupInfo GroupInfo
 * @param showCheck 原样传给条目的开关
 * @param showBadge 原样传给条目的开关
 * @param onUserId 原样传给条目的回调
 * @param onClick (String, Location) -> Unit
 * @param onSelect (String) -> Unit
 */
class LazyItemsContent(
    private val list: List<MemberLocation>,
    private val groupInfo: GroupInfo,
    private val showCheck: Boolean,
    private val showBadge: Boolean,
    private val onUserId: (String) -> Unit,
    private val onClick: (String, Location) -> Unit,
    private val onSelect: (String) -> Unit
) {

    @Composable
    fun itemsIndexedContent(items: LazyItemScope, index: Int) {
        // list[index] throws when index is outside the list, so callers must pass an index from
        // this same list.
        val item = list[index]
        val bgColor = item.bgColor.toInt()
        val memberName = item.memberName.orEmpty()
        val nickname = item.remark
        // Only dataStatus 0 means live mode; for example, a status of 2 gives false.
        val isLiveMode = item.dataStatus == 0
        // isMine and isOwner are computed independently, so a group owner viewing their own row
        // gets both flags true.
        val isMine = groupInfo.myUid == item.userId
        val isOwner = groupInfo.ownerUid == item.userId
        val lastUpdate = item.locationText
        // Because item is a remember key, swapping the member at this index rebuilds both lambdas.
        // The values are read when a handler fires, and a null memberName or userId becomes an
        // empty string.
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
            remember(onClick, item) { { onClick(item.memberName.orEmpty(), item.toLocation()) } },
            remember(onSelect, item) { { onSelect(item.userId.orEmpty()) } }
        )
    }
}
