package app.group.list

import identity.Identity
import app.group.model.GroupInfo

/**
 * Each instance gets its own new list by default, but copy() shares it.
 */
data class FriendGroupListUiState(
    val groupInfo: GroupInfo? = null, val isNetworkUnavailable: Boolean = false,
    val identity: Identity = Identity.Default, val memberLocationList: MutableList<Any?> = mutableListOf()
)
