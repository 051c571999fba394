/*
 * Builds a white rounded panel with a title, a description, a scrollable list of HoverInfo entries
 * split by dividers, and two action buttons that call back to the caller. DalraRo lays out the
 * panel and hands each entry to HovInfoRow, which draws its two time lines through HovTimeRow.
 * HovActionButtons picks the button layout from isControlling and draws each button through
 * HovActionButton. The only state kept is the list's remembered scroll position; all other content
 * comes from parameters and string resources.
 */
package dalraro

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.tortafen.naviking.telemetrics.R
import traffic.hover.HoverInfo
import app.theme2.AppColors
import app.theme2.dividerColor
import app.theme2.hoverTint
import app.theme2.primaryText
import app.theme2.trackColor

/**
 * Serves as both the label column width and the square size of the road icon box, so each icon is
 * 58dp square and the road name wraps within 58dp.
 */
private val InfoLabelWidth = 58.dp

private val IconSize = 24.dp

private val PanelShape = RoundedCornerShape(16.dp)

private val ButtonShape = RoundedCornerShape(8.dp)

@Composable
fun DalraRo(
  modifier: Modifier = Modifier,
  infoList: List<HoverInfo>,
  onMaintainClick: () -> Unit,
  onAvoidClick: () -> Unit,
  isControlling: Boolean = false,
) {
  // Background is applied before padding, so the white rounded shape covers the 20dp inset as well
  // as the content.
  Column(
    modifier =
    modifier
      .fillMaxWidth()
      .background(Color.White, shape = PanelShape)
      .padding(horizontal = 20.dp, vertical = 20.dp),
    horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    Text(
      text = stringResource(id = R.string.hov_dialog_title),
      fontSize = 24.sp,
      fontWeight = FontWeight.Normal,
      color = Color.Black,
      textAlign = TextAlign.Center,
      lineHeight = 24.sp,
      modifier = Modifier.wrapContentWidth(),
    )
    Text(
      text = stringResource(id = R.string.hov_dialog_description),
      fontSize = 14.sp,
      fontWeight = FontWeight.Normal,
      color = Color(0xFF6F6F6F),
      textAlign = TextAlign.Start,
      modifier =
      Modifier
        .fillMaxWidth()
        .padding(top = 10.dp, bottom = 12.dp),
    )

    // The info list scrolls while the action buttons stay below it
    Column(
      modifier =
      Modifier
        .fillMaxWidth()
        .weight(1f, fill = false)
        .verticalScroll(rememberScrollState()),
    ) {
      // Each entry gets its own row, and no state is kept per entry, so the rows reflect infoList
      // exactly as passed on every recomposition.
      infoList.forEachIndexed { index, info ->
        HovInfoRow(info)
        // Dividers go only between entries: with three items lastIndex is 2, so dividers follow
        // indexes 0 and 1. A single item gets none, and an empty list draws nothing.
        if (index < infoList.lastIndex) {
          Divider(
            color = AppColors.cardOutline,
            modifier =
            Modifier
              .fillMaxWidth()
              .padding(top = 2.dp),
          )
        }
      }
    }

    // Keeps a fixed 16dp gap between the list and the buttons; the list above may shrink, but this
    // gap does not.
    Spacer(modifier = Modifier.height(16.dp))

    HovActionButtons(isControlling, onMaintainClick, onAvoidClick)
  }
}

@Composable
@Suppress("ktlint:standard:function-naming")
private fun HovActionButtons(
  isControlling: Boolean,
  onMaintainClick: () -> Unit,
  onAvoidClick: () -> Unit,
) {
  // Both branches show the same two labels, colours and callbacks; only the layout changes. True
  // places the buttons side by side, false stacks them at full width, with a 12dp gap either way.
  if (isControlling) {
    Row(
      modifier = Modifier.fillMaxWidth(),
      horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {

      // weight(1f) on both buttons splits the row width evenly after the 12dp gap. The
      // fillMaxWidth that HovActionButton adds after this modifier does not change that split.
      HovActionButton(
        text = stringResource(id = R.string.hov_maintain_route),
        color = AppColors.hoverTint,
        onClick = onMaintainClick,
        modifier = Modifier.weight(1f),
      )
      HovActionButton(
        text = stringResource(id = R.string.hov_avoid_route),
        color = AppColors.trackColor,
        onClick = onAvoidClick,
        modifier = Modifier.weight(1f),
      )
    }
  } else
    Column(
      modifier = Modifier.fillMaxWidth(),
      verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {

      HovActionButton(
        text = stringResource(id = R.string.hov_maintain_route),
        color = AppColors.hoverTint,
        onClick = onMaintainClick,
      )
      HovActionButton(
        text = stringResource(id = R.string.hov_avoid_route),
        color = AppColors.trackColor,
        onClick = onAvoidClick,
      )
    }
}

@Composable
@Suppress("ktlint:standard:function-naming")
private fun HovInfoRow(info: HoverInfo) {
  Row(
    modifier =
    Modifier
      .fillMaxWidth()
      .padding(vertical = 10.dp),
    horizontalArrangement = Arrangement.Center,
    verticalAlignment = Alignment.CenterVertically,
  ) {
    Column(
      modifier = Modifier.width(InfoLabelWidth),
      horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      Box(
        modifier = Modifier.size(InfoLabelWidth),
        contentAlignment = Alignment.Center,
      ) {
        // When roadIconRes is null, no image is drawn, but the Box still reserves its 58dp square
        // so road names and text stay aligned across rows.
        info.roadIconRes?.let { roadIcon ->
          Image(
            painter = painterResource(id = roadIcon),
            contentDescription = null,
            modifier = Modifier.size(InfoLabelWidth),
          )
        }
      }
      Text(
        text = info.roadName,
        color = AppColors.primaryText,
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal,
        textAlign = TextAlign.Center,
        modifier = Modifier.padding(top = 4.dp),
      )
    }

    Column(
      modifier = Modifier.padding(start = 12.dp),
      verticalArrangement = Arrangement.spacedBy(3.dp),
    ) {
      Text(
        text = info.location,
        color = Color.Black,
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold,
        lineHeight = 24.sp,
      )

      // The control time line never passes isControlling, so it always shows the clock icon with
      // dividerColor text.
      HovTimeRow(
        text = stringResource(id = R.string.hov_control_time, info.controlTime),
        color = AppColors.dividerColor,
      )

      // This uses the entry's own isControlling flag, not the panel parameter. When it is true,
      // the text turns cardBackground to match the tint HovTimeRow gives the Info icon; otherwise
      // the line looks like the control time line.
      val ETAColor =
        if (info.isControlling) AppColors.cardBackground else AppColors.dividerColor
      HovTimeRow(
        text =
        stringResource(
          id = R.string.hov_estimated_arrival,
          info.estimatedArrivalTime,
        ),
        color = ETAColor,
        isControlling = info.isControlling,
      )
    }
  }
}

@Composable
@Suppress("ktlint:standard:function-naming")
private fun HovActionButton(
  text: String,
  color: Color,
  onClick: () -> Unit,
  modifier: Modifier = Modifier,
) {
  // Height is fixed at 50dp and the text is always white; only the background colour comes from
  // the caller.
  Button(
    onClick = onClick,
    modifier =
    modifier
      .fillMaxWidth()
      .height(50.dp),
    shape = ButtonShape,
    colors =
    ButtonDefaults.buttonColors(
      backgroundColor = color,
    ),
  ) {
    Text(
      text = text,
      color = Color.White,
      fontSize = 16.sp,
      fontWeight = FontWeight.Medium,
    )
  }
}

@Composable
@Suppress("ktlint:standard:function-naming")
private fun HovTimeRow(
  text: String,
  color: Color,
  isControlling: Boolean = false,
) {
  // The tint applies only to the icon. Text colour comes from the color parameter, so callers must
  // pass a matching value to keep icon and text the same colour.
  val tint = if (isControlling) AppColors.cardBackground else AppColors.dividerColor
  Row(verticalAlignment = Alignment.CenterVertically) {
    // True shows the Material Info icon; false shows the clock drawable. Both are 24dp and tinted
    // the same way.
    if (isControlling) {
      Icon(
        imageVector = Icons.Filled.Info,
        contentDescription = null,
        modifier = Modifier.size(IconSize),
        tint = tint,
      )
    } else {
      Image(
        painter = painterResource(id = R.drawable.icon_clock),
        contentDescription = null,
        modifier = Modifier.size(IconSize),
        colorFilter = ColorFilter.tint(tint),
      )
    }

    Text(
      text = text,
      modifier = Modifier.padding(start = 4.dp),
      color = color,
      fontSize = 16.sp,
      lineHeight = 24.sp,
    )
  }
}
