package groupmap

import android.content.Context
import app.group.model.MemberLocation

/**
 * The group members placed on a map page; a pick on the map gives a member's index in this list.
 */
class GroupMapController(val page: Page) {
    enum class Page { NAVI }

    private var members: List<MemberLocation> = emptyList()
    var isListShown: Boolean = false
        private set

    fun show(context: Context, members: List<MemberLocation>) {
        this.members = members
        isListShown = false
    }

    fun update(context: Context, members: List<MemberLocation>) {
        this.members = members
    }

    fun getMember(index: Int): MemberLocation = members[index]

    fun showList() {
        isListShown = true
    }
}
