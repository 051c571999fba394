/*
 * Draws a menu header: an optional gray divider above a row holding a back arrow, a title that
 * fills the remaining width, and either a subtitle or a close button at the end. The caller's
 * modifier reaches only the outer column. Nullable callbacks are called through safe calls, so a
 * null callback leaves its tap targets inert.
 */
package app.route

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme2.AppColors
import navi.LeftArrowImage
import navi.MenuCloseButton
import ui.compose.component.GrayBar

@Composable
fun MenuTopBar(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String? = null,
    onBack: (() -> Unit)? = null,
    onClose: (() -> Unit)? = null,
    showClose: Boolean = false,
    showBack: Boolean = true,
    showDivider: Boolean = true,
) {
    Column(
        modifier.fillMaxWidth()
    ) {
        if (showDivider) {
            GrayBar(Modifier)
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The arrow needs both a non-null onBack and showBack; a null onBack hides it whatever
            // showBack says.
            if (onBack != null && showBack) {
                LeftArrowImage(Modifier.clickable { onBack() }.align(Alignment.CenterVertically))
            }
            // weight(1f) gives the title all the width the arrow and trailing element leave;
            // tapping it also calls onBack, even when showBack hides the arrow.
            Text(
                text = title,
                modifier = Modifier.align(Alignment.CenterVertically).padding(8.dp).weight(1f).clickable { onBack?.invoke() },
                style = MaterialTheme.typography.titleLarge,
                color = Color.White
            )
            // A non-null subtitle replaces the close button, so showClose is ignored and tapping
            // the subtitle calls onClose.
            if (subtitle != null) {
                Text(
                    text = subtitle,
                    modifier = Modifier.padding(end=8.dp).align(Alignment.CenterVertically).clickable { onClose?.invoke() },
                    style = MaterialTheme.typography.titleLarge,
                    color = AppColors.onSurface
                )
            } else if (showClose) {
                MenuCloseButton(onClose = { onClose?.invoke() })
            }
        }
    }
}
