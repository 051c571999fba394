/*
 * Draws a collapsible playback control bar in Jetpack Compose, reading position, length and pause
 * status from a DemoBarState and sending every user action to a DemoBarListener. DemoBarLand
 * stacks the bar above its toggle in a Column, and DemoBarPort places them side by side in a Row.
 * When state.isHidden is set, both show only a toggle icon. Visibility is never changed here: the
 * toggles call listener.setVisible and rely on the caller updating the state so the layout
 * recomposes. A null state draws nothing, and because every listener call is null-safe, a missing
 * listener leaves all controls inert.
 */
package app.navi.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.theme2.AppColors
import app.theme2.mediumPadding
import com.tortafen.naviking.telemetrics.R

@Composable
fun DemoBarLand(modifier: Modifier, state: DemoBarState? = null, listener: DemoBarListener? = null) {
    // With no state nothing is emitted, not even the show toggle, so the bar cannot be reopened
    // until state is supplied.
    if (state == null) return
    Column(modifier = modifier, horizontalAlignment = Alignment.Start) {
        if (state.isHidden) {
            // While hidden, tapping this icon only requests visibility; the bar appears once
            // isHidden turns false and the Column recomposes.
            DemoBarToggleButton(com.tortafen.naviking.telemetrics.R.drawable.navi_sim_show_l_off) {
                listener?.setVisible(true)
            }
        } else {
            DemoBar(isLandscape = false, state = state, listener = listener)
            DemoBarToggleButton(com.tortafen.naviking.telemetrics.R.drawable.navi_sim_hide_l_off) {
                listener?.setVisible(false)
            }
        }
    }
}

@Composable
fun DemoBarPort(modifier: Modifier, state: DemoBarState? = null, listener: DemoBarListener? = null) {
    if (state == null) return
    // Top alignment keeps the toggle level with the top edge of the bar rather than centred beside
    // it.
    Row(modifier = modifier, verticalAlignment = Alignment.Top) {
        if (state.isHidden) {
            DemoBarToggleButton(com.tortafen.naviking.telemetrics.R.drawable.navi_sim_show_p_off) {
                listener?.setVisible(true)
            }
        } else {
            DemoBar(isLandscape = true, state = state, listener = listener)
            DemoBarToggleButton(com.tortafen.naviking.telemetrics.R.drawable.navi_sim_hide_p_off) {
                listener?.setVisible(false)
            }
        }
    }
}

@Composable
fun DemoBarToggleButton(icon: Int, onToggle: () -> Unit) {
    // Every toggle, whether it shows or hides the bar, gets the same content description.
    Image(
        painter = painterResource(icon),
        contentDescription = "hide",
        modifier = Modifier.clickable(onClick = onToggle)
    )
}

@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
fun DemoBar(isLandscape: Boolean, state: DemoBarState? = null, listener: DemoBarListener? = null) {
    if (state == null) return
    // Dividing by 1.0f before max makes the slider fraction floating point even if both getters
    // return whole numbers: current 30 and max 120 give 0.25 rather than 0. When max is zero, the
    // fraction is not a finite number.
    val current = state.getWidth()
    // The slider maps a drag fraction back through max, so dragging to 0.5 with max 120 calls
    // seekTo(60, 120, true). This happens on every change, not only when the drag ends, because
    // onValueChangeFinished is empty.
    val max = state.getDuration()
    // Both branches round only the bottom-end corner by mediumPadding, so the outline is the same
    // in either orientation.
    val shape = if (isLandscape) {
        RoundedCornerShape(0.dp, 0.dp, mediumPadding, 0.dp)
    } else {
        RoundedCornerShape(0.dp, 0.dp, mediumPadding, 0.dp)
    }
    // The icon shows the action a tap would take: play while paused, pause otherwise.
    val playIcon = if (state.isPaused()) com.tortafen.naviking.telemetrics.R.drawable.navi_sim_button_play_off else com.tortafen.naviking.telemetrics.R.drawable.navi_sim_button_pause_off

    // Clipping comes before the background so the amber fill follows the rounded corner. The
    // graphics layer also clips children to the layer bounds.
    Box(
        modifier = Modifier
            .clip(shape)
            .background(AppColors.amber)
            .graphicsLayer(clip = true)
    ) {
        Column {
            Spacer(Modifier.width(16.dp))
            // The slider's arrow thumb from DemoBarComposables sits on a transparent default
            // thumb, with flag icons marking both ends.
            Row {
                Image(
                    painter = painterResource(com.tortafen.naviking.telemetrics.R.drawable.navi_sim_start),
                    contentDescription = "Start Flag",
                    modifier = Modifier
                        .padding(16.dp)
                        .align(Alignment.CenterVertically)
                )
                // Slider position is the current value as a fraction of the maximum
                Slider(
                    value = current / 1.0f / max,
                    onValueChange = { listener?.seekTo(it * max, max, true) },
                    modifier = Modifier
                        .width(150.dp)
                        .align(Alignment.CenterVertically),
                    onValueChangeFinished = {},
                    colors = SliderDefaults.colors(
                        thumbColor = Color.Transparent,
                        activeTrackColor = colorResource(R.color.light_blue),
                        inactiveTrackColor = colorResource(R.color.expendablelist_isexpand_true)
                    ),
                    thumb = { DemoBarComposables.arrowIcon(it) },
                    valueRange = 0f..1f
                )
                Image(
                    painter = painterResource(com.tortafen.naviking.telemetrics.R.drawable.navi_sim_end),
                    contentDescription = "End Flag",
                    modifier = Modifier
                        .padding(16.dp)
                        .align(Alignment.CenterVertically)
                )
            }
            // Centres the button row under the wider slider row.
            Row(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
            ) {
                // Speed changes are left entirely to the listener; no speed value is kept or shown
                // here.
                Image(
                    painter = painterResource(com.tortafen.naviking.telemetrics.R.drawable.navi_sim_button_fast_off),
                    contentDescription = "Fast",
                    modifier = Modifier
                        .padding(8.dp)
                        .clickable { listener?.fastForward() }
                )
                Image(
                    painter = painterResource(com.tortafen.naviking.telemetrics.R.drawable.navi_sim_button_slow_off),
                    contentDescription = "Slow",
                    modifier = Modifier
                        .padding(8.dp)
                        .clickable { listener?.slowDown() }
                )
                // The play-or-pause choice is made by the listener, and the icon only updates when
                // a later state reports a new isPaused value.
                Image(
                    painter = painterResource(playIcon),
                    contentDescription = "Play or Pause",
                    modifier = Modifier
                        .padding(8.dp)
                        .clickable { listener?.playPause() }
                )
                // Stop is forwarded as is; resetting the position or hiding the bar depends on
                // what the listener does with the state.
                Image(
                    painter = painterResource(com.tortafen.naviking.telemetrics.R.drawable.navi_sim_button_stop_off),
                    contentDescription = "Stop",
                    modifier = Modifier
                        .padding(8.dp)
                        .clickable { listener?.stop() }
                )
            }
        }

    }
}
