/*
 * Draws one selectable settings row: a title on the left, a content string right-aligned in the
 * remaining width, a check icon when selected, and a full-width divider underneath. The whole box
 * is clickable and forwards taps to onClick. Padding, font size and colors are read from resources
 * on each composition, so the row follows the current configuration.
 */
package settings.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import app.compose2.fontDimensionResource
import com.tortafen.naviking.telemetrics.R

@Composable
fun SelectedSettingField( mainTitle : String, content : String  = "", selected: Boolean = false, onClick: (() -> Unit)? = null) {
    val paddingNormal = dimensionResource(id = R.dimen.setting_common_padding_normal)
    val paddingSmall = dimensionResource(id = R.dimen.setting_common_padding_small)
    val fontSize = fontDimensionResource(id = R.dimen.font_text_size_m)
    val subTextColor = colorResource(id = R.color.text_highlight)
    // The click handler is attached even when onClick is null, so the row still takes taps; with a
    // null callback they are simply ignored.
    Box(modifier = Modifier.background(color = colorResource(id = R.color.preference_item_background_color)).clickable {
        onClick?.invoke()
    }){
        Column(modifier = Modifier.fillMaxWidth()) {
            Row(modifier = Modifier.padding(
                start = paddingNormal, top = paddingSmall, end = paddingNormal, bottom = paddingSmall
            ), verticalAlignment = Alignment.CenterVertically) {
                Text(text = mainTitle, color = colorResource(id = R.color.white), fontSize = fontSize, textAlign = TextAlign.Start)
                // The weight of 1 gives this text all the width left after the unweighted title
                // and the optional icon are measured. TextAlign.End then pushes it against the
                // icon or the end padding. For example, a 300dp row with a 100dp title and a 24dp
                // icon leaves 176dp for the content.
                Text(text = content, Modifier.weight(1f), color = subTextColor, fontSize = fontSize, textAlign = TextAlign.End)
                // The icon is added only when selected, so an unselected row gives that width back
                // to the content text.
                if(selected){
                    Image(painter = painterResource(id = R.drawable.icon_vr_ok), contentDescription = "check")
                }
            }
            // The divider sits in the Column outside the padded Row, so it spans the full row
            // width. FillBounds stretches the drawable to that width without keeping its aspect
            // ratio.
            Image(
                painter = painterResource(id = R.drawable.divide_line_parent),
                contentDescription = "diver",
                modifier = Modifier.fillMaxWidth(),
                contentScale = ContentScale.FillBounds
            )
        }
    }
}
