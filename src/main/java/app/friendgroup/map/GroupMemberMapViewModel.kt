/*
 * Keeps the group member map screen state in a StateFlow and changes it only through copy-based
 * updates. showChooseMember supplies the member list and the first choice, and updateChooseMember
 * then picks from that list by index. The public vars isShowMemberInfo and directRedId are
 * separate from the flow's state and are not read by these methods.
 */
package app.friendgroup.map

import androidx.lifecycle.ViewModel
import app.group.model.MemberLocation
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class GroupMemberMapViewModel : ViewModel() {

    companion object {}

    private val mutableState: MutableStateFlow<GroupMemberMapUiState> = MutableStateFlow(
        GroupMemberMapUiState()
    )
    val uiState: StateFlow<GroupMemberMapUiState> = mutableState.asStateFlow()

    var isShowMemberInfo: Boolean = true
    var directRedId: Int = 0

    /**
     * Only a true argument changes anything: false leaves the panel as it is.
     */
    fun setMemberInfoHidden(isHidden: Boolean) {
        if (isHidden) {
            mutableState.update { it.copy(isShowMemberInfo = false) }
        }
    }

    /**
     * An index of -1 hides the panel; any index other than -1 or 999 selects that entry of the
     * loaded list.
     */
    fun updateChooseMember(index: Int, address: String, directRedId: Int) {
        when (index) {
            -1 -> {
                mutableState.update { it.copy(isShowMemberInfo = false) }
            }
            // 999: show the info panel without changing the chosen member
            999 -> {
                if (uiState.value.isShowMemberInfo.not()) {
                    mutableState.update { it.copy(isShowMemberInfo = true) }
                }
            }
            else -> {
                // Throws for an index outside the loaded list, such as 0 while the list is still
                // the default empty one.
                val memberLocation = uiState.value.memberLocationList[index]

                // Sets the address on the object that is inside memberLocationList, so the list
                // entry changes too, not only the chosen copy.
                memberLocation.addressText = address

                mutableState.update {
                    it.copy(
                        chooseUid = memberLocation.userId.orEmpty(),
                        chooseMemberData = memberLocation,
                        isShowMemberInfo = true,
                        directRedId = directRedId
                    )
                }
            }
        }
    }

    /**
     * Replaces the list and the choice in one update, so collectors never see the new member
     * together with the old list.
     */
    fun showChooseMember(chooseMember: MemberLocation, memberList: MutableList<MemberLocation>, directRedId: Int) {
        mutableState.update {
            it.copy(
                memberLocationList = memberList,
                chooseUid = chooseMember.userId.orEmpty(),
                chooseMemberData = chooseMember,
                isShowMemberInfo = true,
                directRedId = directRedId
            )
        }
    }
}
