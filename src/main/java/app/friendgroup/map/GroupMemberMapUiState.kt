/*
 * The screen state that GroupMemberMapViewModel publishes: the loaded members, the chosen member
 * and whether its info panel shows.
 */
package app.friendgroup.map

import app.group.model.MemberLocation

data class GroupMemberMapUiState(
    val memberLocationList: MutableList<MemberLocation> = ArrayList(),
    val chooseUid: String = "",
    val chooseMemberData: MemberLocation = MemberLocation(),
    val isShowMemberInfo: Boolean = false,
    val directRedId: Int = 0
)
