/*
 * Holds the state for a group screen: optional group info, a network-unavailable flag, the caption
 * identity and the members' locations.
 */
package app.main

import app.group.model.GroupInfo
import app.group.model.MemberLocation
import caption.CaptionState

internal data class GroupUiState(
    val groupInfo: GroupInfo? = null,
    val isNetworkUnavailable: Boolean = false,
    val identity: CaptionState = CaptionState.Empty,
    val memberLocationList: List<MemberLocation> = ArrayList(),
)
