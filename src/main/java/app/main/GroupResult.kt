package app.main

import app.group.model.GroupInfo
import app.group.model.MemberLocation
import caption.CaptionState

/** A fetched group as the navigation screen uses it: the caller's role, its status and the sorted members. */
data class GroupResult(
    val role: GroupInfo? = null,
    val status: CaptionState,
    val members: ArrayList<MemberLocation> = ArrayList(),
)
