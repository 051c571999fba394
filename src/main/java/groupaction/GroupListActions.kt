package groupaction

import android.location.Location
import app.group.model.GroupInfo
import app.group.model.MemberLocation

/**
 * What the group list screen asks of its activity: navigation, the target picker, the member
 * map, the intro page and the invite share.
 */
interface GroupListActions {
    fun navigateToDirection(data: GroupInfo)

    fun openSelectTarget()

    fun openMemberMap(uid: String, memberList: List<MemberLocation>)

    fun navigateToMember(memberName: String, location: Location)

    fun openIntro()

    fun shareInvite()
}
