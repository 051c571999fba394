package app.friendgroup

import android.location.Location

/**
 * What the member map screen hands back to its activity: going to a chosen member, and the route
 * lines to draw on the map.
 */
interface MemberMapCallbacks {
    fun onMemberSelected(memberName: String, location: Location)

    fun onRouteUpdated(routeLines: List<Any>)
}
