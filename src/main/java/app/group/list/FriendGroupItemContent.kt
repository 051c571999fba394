package app.group.list

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import app.theme.AppTextStyles
import app.theme2.AppColors
import com.tortafen.naviking.telemetrics.R

/**
 * Content of the friend group item constraint layout: avatar box, subtitle box,
 * secondary text box and the name text.
 */
class FriendGroupItemContent(
    private val name: String, private val showIcon: Boolean, private val avatarRes: Int,
    private val hideSubtitle: Boolean, private val isSubtitleHighlighted: Boolean,
    private val subtitleText: String, private val secondaryText: String
) {

    /**
     * The avatar sits at the start; the name follows it up to the vertical guideline at 70 %.
     * Past that guideline the subtitle fills the upper half and the secondary text the lower half.
     */
    @Composable
    fun Content(modifier: Modifier = Modifier) {
        ConstraintLayout(modifier) {
            val (refAvatar, refName, refSubtitle, refSecondaryText) = createRefs()
            val guidelineStart = createGuidelineFromStart(0.7f)
            val guidelineTop = createGuidelineFromTop(0.5f)

            // Avatar box: icon or the uppercase initial of the name
            Box(Modifier.constrainAs(refAvatar, ParentEdgeConstraints)) {
                if (showIcon) {
                    Image(
                        painterResource(R.drawable.friend_group_logo), null,
                        Modifier.padding(vertical = 4.dp).size(50.dp),
                        contentScale = ContentScale.FillBounds
                    )
                } else {
                    // uppercase() without a locale ignores the device language, so the initial is
                    // the same on every device.
                    InitialAvatar(avatarRes, name.firstOrNull()?.toString().orEmpty().uppercase())
                }
            }

            // hideSubtitle only empties the boxes. They are always placed, so the references
            // keep their places in the layout.
            Box(Modifier.constrainAs(refSubtitle, BoundsConstraints(guidelineTop, guidelineStart))) {
                if (!hideSubtitle) {
                    // When the subtitle is not highlighted, subtitleText is never shown and the
                    // placeholder string takes its place.
                    Text(
                        if (isSubtitleHighlighted) subtitleText else stringResource(R.string.group_subtitle_placeholder),
                        Modifier.padding(end = 12.dp).fillMaxWidth(),
                        color = if (isSubtitleHighlighted) AppColors.accent else Color.Gray,
                        textAlign = TextAlign.Right,
                        style = AppTextStyles.textStyle16Primary
                    )
                }
            }

            Box(Modifier.constrainAs(refSecondaryText, EndBoundsConstraints(guidelineTop, guidelineStart))) {
                if (!hideSubtitle) {
                    Text(
                        secondaryText,
                        Modifier.padding(end = 12.dp).fillMaxWidth(),
                        color = Color.Gray,
                        textAlign = TextAlign.Right,
                        style = AppTextStyles.textStyle16Secondary
                    )
                }
            }

            // Name text, single line
            Text(
                name,
                Modifier
                    .constrainAs(refName, AnchorConstraints(refAvatar, guidelineStart))
                    .padding(start = 4.dp),
                color = Color.White,
                textAlign = TextAlign.Left,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = AppTextStyles.textStyle16Primary
            )
        }
    }
}

/**
 * A round avatar picture with a member's initial drawn over its centre.
 */
@Composable
private fun InitialAvatar(avatarRes: Int, initial: String) {
    Box(Modifier.padding(vertical = 4.dp).size(50.dp), contentAlignment = Alignment.Center) {
        Image(painterResource(avatarRes), null, Modifier.size(50.dp))
        Text(initial, color = Color.White, style = AppTextStyles.textStyle20)
    }
}
