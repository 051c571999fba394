/*
 * Keeps the group map screen's state in a private MutableStateFlow, exposed read-only as uiState,
 * and changes it only through update with copy, so collectors always receive a new value. The
 * selectedIndex and enabled fields live outside that flow, so setting them emits nothing.
 * updateMemberAddress reads memberList from the current state, so it depends on selectMember
 * having stored that list earlier.
 */
package com.tortafen.feature.group.map

import groupmap.GroupMemberMapState
import androidx.lifecycle.ViewModel
import groupmember.GroupMember
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class GroupMemberMapViewModel : ViewModel() {

    private val mutableState = MutableStateFlow(GroupMemberMapState())
    val uiState = mutableState.asStateFlow()

    /**
     * Kept apart from the state's own selectedIndex, and nothing in this class syncs the two.
     */
    private var selectedIndex = 0
    private var enabled = true

    companion object

    fun getSelectedIndex() = selectedIndex

    fun setSelectedIndex(value: Int) {
        selectedIndex = value
    }

    fun clearSelection(needClear: Boolean) {
        if (needClear) {
            mutableState.update {
                it.copy(isMemberInfoShown = false)
            }
        }
    }

    fun isEnabled() = enabled

    fun setEnabled(value: Boolean) {
        enabled = value
    }

    fun updateMemberAddress(index: Int, address: String, memberLimit: Int) {
        when (index) {
            -1 -> mutableState.update {
                it.copy(isMemberInfoShown = false)
            }

            // A code for showing the info panel again without changing the selection; it updates
            // only when the panel is hidden.
            999 -> {
                if (uiState.value.isMemberInfoShown == false) {
                    mutableState.update {
                        it.copy(isMemberInfoShown = true)
                    }
                }
            }

            else -> {
                // Any other index is a position in memberList; an index outside the list throws.
                val member = uiState.value.memberList[index]
                member.setAddress(address)
                mutableState.update {
                    // The selected index comes from the member itself, so it can differ from the
                    // list position used above.
                    it.copy(selectedIndex = member.getIndex(), selectedIndexMember = member, isMemberInfoShown = true, memberLimitSize = memberLimit)
                }
            }
        }
    }

    fun selectMember(chooseMember: GroupMember, memberList: List<GroupMember>, originalSize: Int) {
        mutableState.update {
            it.copy(
                selectedIndex = chooseMember.getIndex(),
                selectedIndexMember = chooseMember,
                memberList = memberList,
                isMemberInfoShown = true,
                memberLimitSize = originalSize,
            )
        }
    }
}
