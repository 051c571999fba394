/*
 * Draws a one-row secondary guidance bar with a turn icon followed by the road name, both centred
 * vertically. The bar appears only when guidance and its turn icon are both present.
 */
package navi

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.main.SecondaryGuidanceModel
import app.theme.AppTextStyles
import app.theme2.AppColors

@Composable
internal fun SecondGuidanceRoadBar(modifier: Modifier, guidance: SecondaryGuidanceModel?) {

    // With no secondary guidance nothing is emitted, so the caller's modifier takes up no space.
    if (guidance == null) return

    // A missing turn icon hides the whole bar, even when a road name is available.
    val turnIconResId = guidance.secondaryTurnResId ?: return

    Row(
        modifier = modifier
    ) {
        Image(
            painter = painterResource(turnIconResId),
            contentDescription = "Secondary Turn Icon",
            modifier = Modifier
                .padding(start = 4.dp, end = 4.dp)
                .align(Alignment.CenterVertically)
                .size(AppColors.smallSpacing)
        )

        // Long road names are cut to one line with an ellipsis instead of wrapping and making the
        // bar taller.
        Text(
            text = guidance.secondaryRoadName,
            modifier = Modifier.align(Alignment.CenterVertically),
            color = Color.White,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = AppTextStyles.textStyle20Point7

        )
    }
}
