package groupmap

import groupmember.GroupMember

/**
 * The member map's state: the members, the chosen one and its marker index, whether its info
 * panel shows, and how many members the group had before markers were merged.
 */
data class GroupMemberMapState(
    val selectedIndex: Int = 0,
    val selectedIndexMember: GroupMember? = null,
    val memberList: List<GroupMember> = emptyList(),
    val isMemberInfoShown: Boolean = false,
    val memberLimitSize: Int = 0
)
