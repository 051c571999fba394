package app.group.list

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Checkbox
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * One member row of the group list: name, distance text and remark. A tap calls onClick; the
 * check box, shown only with showCheck and not on the viewer's own row, calls onSelect.
 */
@Composable
fun showMemberListInvite(
    index: Int,
    bgColor: Int,
    isMine: Boolean,
    showCheck: Boolean,
    isOwner: Boolean,
    showBadge: Boolean,
    memberName: String,
    lastUpdate: String,
    nickname: String,
    isLiveMode: Boolean,
    onUserId: (String) -> Unit,
    onClick: () -> Unit,
    onSelect: () -> Unit
) {
    Row(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(12.dp)) {
        if (showCheck && !isMine) {
            Checkbox(checked = false, onCheckedChange = { onSelect() })
        }
        Column(Modifier.weight(1f)) {
            Text(if (showBadge && isOwner) "★ $memberName" else memberName)
            Text(nickname, color = if (isLiveMode) Color.Unspecified else Color.Gray)
        }
        Text(lastUpdate)
    }
}
