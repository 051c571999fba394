/*
 * Draws a row of two quick-navigation tiles, home and office, as clickable bordered blocks.
 * QuickHomeOrOfficeBar splits the row width equally between two QuickHomeOrOfficeBlock calls. It
 * passes each block its click handler, title, normal and unavailable icon resources, and info. A
 * block takes all its styling from whether its info is null. Missing info gives a lighter border,
 * a faded icon and subtitle, the unavailable icon, and fallback text instead of the name.
 */
package app.search2

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.tortafen.naviking.telemetrics.R

@Composable
fun QuickHomeOrOfficeBar(
    modifier: Modifier = Modifier,
    homeInfo: FuzzyHomeOrOfficeInfo?,
    officeInfo: FuzzyHomeOrOfficeInfo?,
    onHomeClick: () -> Unit,
    onOfficeClick: () -> Unit,
) {
    Row(
        modifier = modifier
            .padding(8.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Both blocks use weight(1f), so each gets half of the width left after the 8.dp gap. The
        // clickable comes before the block's own border and padding, so the whole tile, border
        // included, responds to taps.
        QuickHomeOrOfficeBlock(
            modifier = Modifier
                .weight(1f)
                .clickable(onClick = onHomeClick),
            title = "回家",
            iconRes = R.drawable.menu_icon_home,
            iconNaRes = R.drawable.menu_icon_home_na,
            info = homeInfo
        )

        QuickHomeOrOfficeBlock(
            modifier = Modifier
                .weight(1f)
                .clickable(onClick = onOfficeClick),
            title = "回公司",
            iconRes = R.drawable.menu_icon_office,
            iconNaRes = R.drawable.menu_icon_office_na,
            info = officeInfo
        )
    }
}

/**
 * The defaults give an empty title and the home icons, so callers showing anything else must pass
 * the title and both icon resources.
 */
@Composable
fun QuickHomeOrOfficeBlock(
    modifier: Modifier = Modifier,
    title:String = "",
    iconRes: Int = R.drawable.menu_icon_home,
    iconNaRes: Int = R.drawable.menu_icon_home_na,
    info: FuzzyHomeOrOfficeInfo?) {

    // With info null, the border is 0xFF9C9C9C and the alpha is 0.6f; with info set, the border is
    // 0xFF737373 and the alpha is 1f.
    val infoStatusColor = Color(if (info == null) 0xFF9C9C9C else 0xFF737373)
    val infoStatusAlpha = if(info == null) 0.6f else 1f
    val infoIcon = if(info == null) iconNaRes else iconRes
    // A set info shows its name; with null info, the fixed fallback label is shown.
    val infoContent = info?.name ?: "尚未設定"

    // The caller's modifier is applied first, then the border, then 12.dp inner padding, so the
    // content sits inside the rounded outline.
    Box(
        modifier = modifier
            .border(
                2.dp,
                color = infoStatusColor,
                shape = RoundedCornerShape(16.dp)
            )
            .padding(12.dp)
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = infoIcon),
                contentDescription = null,
                modifier = Modifier
                    .size(40.dp)
                    .alpha(alpha = infoStatusAlpha)
            )

            Spacer(modifier = Modifier.width(14.dp))

            Column {
                // The title is always white and fully opaque; only the icon and subtitle use
                // infoStatusAlpha.
                Text(
                    text = title,
                    color = Color.White,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold
                )

                Text(
                    text = infoContent,
                    color = Color(0xFFD4D4D4),
                    fontSize = 14.sp,
                    modifier = Modifier.alpha(alpha = infoStatusAlpha)
                )
            }
        }
    }
}
