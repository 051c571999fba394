package grouplist

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.group.list.GroupViewModel
import app.group.list.LazyItemsContent
import caption.CaptionState
import com.tortafen.naviking.telemetrics.R
import groupaction.GroupListActions

/**
 * The group list screen: the group's name, its actions (invite, meeting point, member map,
 * delete or leave) and the member rows, whose check box lets the owner kick a member out. A
 * dismiss from the view model returns to the intro page.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun Route(viewModel: GroupViewModel, actions: GroupListActions, fromAutoGroup: Boolean) {
    val state by viewModel.uiStateFlow.collectAsStateWithLifecycle()
    LaunchedEffect(viewModel) {
        viewModel.dismissEvents.collect { actions.openIntro() }
    }
    val info = state.groupInfo
    val members = state.memberLocationList
    // Only the owner (Caption) deletes the group; a member leaves it.
    val isOwner = state.identity is CaptionState.Caption
    Column(Modifier.fillMaxSize()) {
        Text(
            info?.groupName.orEmpty(),
            style = MaterialTheme.typography.h6,
            modifier = Modifier.padding(16.dp)
        )
        FlowRow(Modifier.padding(horizontal = 8.dp)) {
            TextButton(onClick = actions::shareInvite) {
                Text(stringResource(R.string.acton_bar_item_group_friend_add))
            }
            TextButton(onClick = actions::openSelectTarget) {
                Text(stringResource(R.string.group_set_destination))
            }
            if (info != null && viewModel.hasValidLocation()) {
                TextButton(onClick = { actions.navigateToDirection(info) }) {
                    Text(stringResource(R.string.group_go_destination))
                }
            }
            TextButton(onClick = { actions.openMemberMap(info?.myUid.orEmpty(), members) }) {
                Text(stringResource(R.string.group_member_map))
            }
            if (isOwner) {
                TextButton(onClick = viewModel::requestDeleteGroup) {
                    Text(stringResource(R.string.group_delete))
                }
            } else {
                TextButton(onClick = viewModel::requestLeaveGroup) {
                    Text(stringResource(R.string.acton_bar_item_group_leave))
                }
            }
        }
        if (info != null) {
            val rows = LazyItemsContent(
                list = members,
                groupInfo = info,
                showCheck = isOwner,
                showBadge = true,
                onUserId = {},
                onClick = actions::navigateToMember,
                onSelect = viewModel::requestKickMember
            )
            LazyColumn(state = rememberLazyListState()) {
                items(members.size) { index -> rows.itemsIndexedContent(this, index) }
            }
        }
    }
}
