package app.navi.panel

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import app.group.list.UserHeadIcon
import app.navi.guidance.SearchItem.GroupUserInfo
import app.resistance.topRoundOnlyStyle
import app.theme.AppTextStyles
import app.theme2.AppColors

import com.tortafen.naviking.telemetrics.R

import navi.TripActionListener

import ui.compose.component.HorizontalIconTextButton

/**
 * A group member's panel: head icon and name, address, distance and time, and a go-now button.
 * A null user draws nothing; a null listener makes the button do nothing.
 */
@Composable
fun GroupUserPanel(modifier: Modifier = Modifier, groupUserInfo: GroupUserInfo?, tripActionListener: TripActionListener? = null) {
    if (groupUserInfo == null) return
    val spacing8 = 8.dp
    val spacing4 = 4.dp
    Box(modifier.topRoundOnlyStyle()) {
        Column(Modifier.padding(top = spacing8)) {
            Row(Modifier.padding(start = spacing8), verticalAlignment = Alignment.Top) {
                UserHeadIcon(groupUserInfo.iconBackgroundIndex, groupUserInfo.headIconFirstChar)
                Text(
                    groupUserInfo.name,
                    Modifier.padding(spacing8, 0.dp, spacing8, spacing8).align(Alignment.CenterVertically),
                    Color.White, overflow = TextOverflow.Ellipsis, maxLines = 1, style = AppTextStyles.textStyle30
                )
            }
            Text(groupUserInfo.address, Modifier.padding(spacing8, 0.dp, spacing8, 0.dp), Color.Gray, style = AppTextStyles.textStyle20Light)
            Row(Modifier.fillMaxWidth().padding(spacing4), verticalAlignment = Alignment.Top) {
                Text(
                    groupUserInfo.distance, Modifier.weight(1.0f).padding(spacing8, spacing8, spacing8, 0.dp),
                    AppColors.subtleBorder, style = AppTextStyles.textStyle20Light
                )
                Text(groupUserInfo.time, Modifier.padding(spacing8, spacing8, spacing8, 0.dp), Color.Gray, style = AppTextStyles.textStyle20Light)
            }
            Row(Modifier.fillMaxWidth().padding(spacing4), verticalAlignment = Alignment.Top) {
                HorizontalIconTextButton(
                    Modifier.weight(1.5f), R.drawable.poi_navi, AppColors.thumbColor, "\u7acb\u5373\u524d\u5f80",
                    iconContentDescription = "navi"
                ) { tripActionListener?.onTertiaryAction() }
            }
        }
    }
}
