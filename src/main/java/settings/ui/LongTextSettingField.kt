/*
 * Compose setting row that shows a title and its content side by side in one padded Row. Both
 * texts are gray and use the same medium font size.
 */
package settings.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import app.compose2.fontDimensionResource
import com.tortafen.naviking.telemetrics.R

@Composable
fun LongTextSettingField(mainTitle: String, content: String) {
    // The normal padding goes on the start and end edges, and the small padding goes on the top
    // and bottom.
    val horizontalPadding = dimensionResource(R.dimen.setting_common_padding_normal)
    val verticalPadding = dimensionResource(R.dimen.setting_common_padding_small)
    Column(
        modifier = Modifier,
    ) {
        // No weights are set, so the two Text items are measured in order, with the title first.
        Row(
            modifier = Modifier.padding(
                start = horizontalPadding,
                top = verticalPadding,
                end = horizontalPadding,
                bottom = verticalPadding,
            ),
        ) {
            // The size is read once so the title and the content share it.
            val fontSize = fontDimensionResource(id = R.dimen.font_text_size_m)
            Text(
                text = mainTitle,
                color = colorResource(id = R.color.gray),
                fontSize = fontSize,
            )
            Text(
                text = content,
                color = colorResource(id = R.color.gray),
                fontSize = fontSize,
            )
        }
    }
}
