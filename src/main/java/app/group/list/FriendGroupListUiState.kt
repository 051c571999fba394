/*
 * Holds group info, a network flag, a caption identity and member locations in one value.
 */
package app.group.list

import app.group.model.MemberLocation
import caption.CaptionState
import app.group.model.GroupInfo

/**
 * Every field has a default, so calling it with no arguments gives an empty state.
 */
data class FriendGroupListUiState(
    val groupInfo: GroupInfo? = null, val isNetworkUnavailable: Boolean = false,
    val identity: CaptionState = CaptionState.Empty, val memberLocationList: MutableList<MemberLocation> = mutableListOf()
)
