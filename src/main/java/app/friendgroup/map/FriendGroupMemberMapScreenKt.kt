package app.friendgroup.map

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.friendgroup.MemberMapCallbacks
import app.geo.toLocation
import com.tortafen.naviking.telemetrics.R
import com.tortafen.widget.MapView

/**
 * The member map: the title bar, the map view and, while a member is chosen, a panel with the
 * member's name, address and direction that starts navigation to the member.
 */
@Composable
fun FriendGroupMemberMapScreenRoute(
    service: MemberMapCallbacks,
    mapAsView: () -> MapView,
    chooseIconResId: Int,
    viewModel: GroupMemberMapViewModel = viewModel(),
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    Column(Modifier.fillMaxSize()) {
        FriendGroupMemberMapSingletons.actionButtonSlot()
        Box(Modifier.fillMaxSize()) {
            AndroidView(factory = { mapAsView() }, modifier = Modifier.fillMaxSize())
            if (state.isShowMemberInfo) {
                val member = state.chooseMemberData
                Row(
                    Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .background(Color.White)
                        .padding(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // directRedId holds the direction arrow drawn from the viewer to the member.
                    if (state.directRedId != 0) {
                        Image(painterResource(state.directRedId), null)
                    }
                    Column(Modifier.weight(1f).padding(horizontal = 8.dp)) {
                        Text(member.memberName, color = Color.Black)
                        Text(member.addressText, color = Color.Gray)
                    }
                    TextButton(onClick = { service.onMemberSelected(member.memberName, member.toLocation()) }) {
                        Image(painterResource(chooseIconResId), stringResource(R.string.ui_group))
                    }
                }
            }
        }
    }
}
