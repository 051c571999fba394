/*
 * Shows a clickable banner image, loaded by Coil from the content string, with a close icon pinned
 * to its top-right corner. Both sit inside a box 100 dp tall with a 4:1 width-to-height ratio.
 * Tapping the banner passes the link to onClick and then calls onClose. Tapping the icon only
 * calls onClose. Both callbacks default to no-ops.
 */
package app.navi.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import coil.compose.AsyncImage
import com.tortafen.naviking.telemetrics.R

@Composable
fun MessageCenterView(
	content: String?,
	linkUrl: String?,
	onClose: () -> Unit = {},
	onClick: (String) -> Unit = {}
) {
	// Nothing is shown unless both the link and the banner image are present
	if (linkUrl.isNullOrBlank() || content.isNullOrBlank()) {
		return
	}
	ConstraintLayout(
		modifier = Modifier
			.height(100.dp)
			.aspectRatio(4.0F)
			.wrapContentWidth()
	) {
		// The banner is constrained to all four parent edges. The close button is composed after
		// it, so it draws over the banner's corner.
		val (banner, closeButton) = createRefs()
		AsyncImage(
			model = content,
			contentDescription = "message center banner",
			modifier = Modifier
				.constrainAs(banner) {
					top.linkTo(parent.top)
					bottom.linkTo(parent.bottom)
					start.linkTo(parent.start)
					end.linkTo(parent.end)
				}
				.clickable {
					// The guard above has already ruled out a null linkUrl. The link is handed
					// over before the dismiss callback runs.
					onClick(linkUrl)
					onClose()
				}
		)
		Image(
			painter = painterResource(R.drawable.toast_news_close),
			contentDescription = "close button",
			modifier = Modifier
				.constrainAs(closeButton) {
					top.linkTo(parent.top)
					end.linkTo(parent.end)
				}
				.clickable {
					onClose()
				}
		)
	}
}
