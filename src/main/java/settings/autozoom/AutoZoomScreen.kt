/*
 * Builds the auto zoom settings page in a portrait and a landscape arrangement, each showing a
 * demo image, an explanation text and a three-option radio group. Both screens read the selected
 * type from the view model's state flow and send taps back through setAutoZoomType. That call
 * updates the flow, so the screen recomposes with the new selection. With a null view model the
 * group shows no option selected and taps do nothing.
 */
package settings.autozoom

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.compose2.fontDimensionResource
import com.tortafen.enums.AutoZoomEnum
import com.tortafen.naviking.telemetrics.R
import settings.ui.SelectedSettingField

/**
 * Auto Zoom
 */
@Composable
fun AutoZoomScreen(viewModel: AutoZoomViewModel? = null) {

    // collectAsState subscribes to the flow while this composable is in composition, so each state
    // emitted after setAutoZoomType makes this function recompose.
    val uiState = viewModel?.uiStateFlow?.collectAsState()
    // Null when there is no view model, which leaves all three options unselected.
    val selectedType = uiState?.value?.type

    Column(modifier = Modifier.fillMaxWidth()) {

        Image(
            painter = painterResource(id = R.drawable.demo_autozoom),
            contentDescription = "Auto Zoom Image",
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.Fit
        )

        Text(
            text = stringResource(R.string.tv_auto_zoom_explain),
            modifier = Modifier.padding(start = 18.dp, top = 12.dp, end = 12.dp, bottom = 12.dp),
            color = Color.White,
            fontSize = fontDimensionResource(id = R.dimen.font_text_size_m)
        )

        // Modifier.weight is reachable here only because the modifier is built inside the Column's
        // scope; it lets the radio group take the height left after the image and text.
        AutoZoomRadioGroup(
            modifier = Modifier.weight(1f),
            selectedType = selectedType
        ) { type ->
            viewModel?.setAutoZoomType(type)
        }
    }
}

/**
 * Landscape
 */
@Composable
fun AutoZoomScreenLand(viewModel: AutoZoomViewModel? = null) {

    val uiState = viewModel?.uiStateFlow?.collectAsState()
    val selectedType = uiState?.value?.type

    Row(modifier = Modifier.fillMaxWidth()) {

        // The Row splits its width in proportion to the weights: the group gets 1 / (1 + 0.8),
        // about 56%, and the image and text column gets about 44%.
        AutoZoomRadioGroup(
            modifier = Modifier.weight(1f),
            selectedType = selectedType
        ) { type ->
            viewModel?.setAutoZoomType(type)
        }

        Column(modifier = Modifier.weight(0.8f)) {
            // Inside this column the image is centred horizontally instead of stretched to full
            // width as in portrait.
            Image(
                painter = painterResource(id = R.drawable.demo_autozoom),
                contentDescription = "Auto Zoom Image",
                modifier = Modifier.align(Alignment.CenterHorizontally),
                contentScale = ContentScale.Fit
            )

            Text(
                text = stringResource(R.string.tv_auto_zoom_explain),
                modifier = Modifier.padding(8.dp),
                color = Color.White,
                fontSize = fontDimensionResource(id = R.dimen.font_text_size_m)
            )
        }
    }
}

/**
 * A field is marked selected only when selectedType equals its enum value, so null marks none.
 * onSelect receives the tapped value even if it is already selected.
 */
@Composable
private fun AutoZoomRadioGroup(
    modifier: Modifier,
    selectedType: AutoZoomEnum?,
    onSelect: (type: AutoZoomEnum) -> Unit
) {

    Column(modifier = modifier) {
        SelectedSettingField(
            stringResource(R.string.tv_auto_zoom_by_speed),
            selected = selectedType == AutoZoomEnum.AUTO_ZOOM_BY_SPEED,
            onClick = { onSelect(AutoZoomEnum.AUTO_ZOOM_BY_SPEED) }
        )

        SelectedSettingField(
            stringResource(R.string.tv_auto_zoom_by_mode),
            selected = selectedType == AutoZoomEnum.AUTO_ZOOM_BY_GUIDE,
            onClick = { onSelect(AutoZoomEnum.AUTO_ZOOM_BY_GUIDE) }
        )

        SelectedSettingField(
            stringResource(R.string.tv_auto_zoom_close),
            selected = selectedType == AutoZoomEnum.AUTO_ZOOM_OFF,
            onClick = { onSelect(AutoZoomEnum.AUTO_ZOOM_OFF) }
        )
    }
}
