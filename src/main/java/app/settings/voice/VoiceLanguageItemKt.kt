/*
 * Draws one clickable list row on a fixed background: a leading icon from iconRes, a weighted
 * column with a white name and an optional grey description, a trailing slot, and a full-width
 * divider image below. The caller owns the selected state and receives taps through onClick, and
 * the row itself keeps no state.
 */
package app.settings.voice

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.resources.R

@Composable
fun VoiceLanguageItem(
  modifier: Modifier,
  name: String,
  description: String? = null,
  iconRes: Int,
  selected: Boolean,
  showDescription: Boolean,
  showCustomIcon: Boolean,
  onClick: () -> Unit
) {
  // Shown in place of the check icon when showCustomIcon is set
  val customIcon: @Composable () -> Unit = {}
  // The clickable modifier wraps the whole column, so a tap on the divider also triggers onClick.
  Column(
    modifier = modifier
      .background(colorResource(R.color.item_background))
      .clickable(onClick = onClick)
  ) {
    Row(
      modifier = Modifier.fillMaxWidth().padding(8.dp),
      verticalAlignment = Alignment.CenterVertically,
      horizontalArrangement = Arrangement.Start
    ) {
      // With no size modifier, the icon keeps the painter's intrinsic size inside 8dp of padding.
      Image(
        painter = painterResource(iconRes),
        contentDescription = "Tts Avatar",
        modifier = Modifier
          .padding(8.dp)
          .align(Alignment.CenterVertically)
      )
      // Central column for name and description
      Column(
        modifier = Modifier.weight(1f).align(Alignment.CenterVertically).padding(0.dp)
      ) {
        Text(
          text = name,
          color = Color.White
        )

        // The description shows only when showDescription is true and description is non-null, so
        // showDescription true with a null description draws just the name.
        if (showDescription) {
          if (description != null) {
            Text(
              text = description,
              fontSize = 13.sp,
              color = Color.LightGray
            )
          }
        }
      }
      // Check icon, only visible while selected
      if (showCustomIcon) {
        customIcon()
      } else {
        // Alpha 0 hides the check but still lays it out, so the name column keeps the same width
        // whether or not the row is selected.
        Image(
          painter = painterResource(R.drawable.icon_vr_ok),
          contentDescription = "Tts Check Icon",
          modifier = Modifier
            .padding(8.dp)
            .align(Alignment.CenterVertically)
            .graphicsLayer(alpha = if (selected) 1f else 0f)
        )
      }
    }
    // ContentScale.Fit scales the divider drawable to fit the full-width bounds while keeping its
    // aspect ratio.
    Image(
      painter = painterResource(R.drawable.divider_line),
      contentDescription = "diver",
      modifier = Modifier.fillMaxWidth(),
      contentScale = ContentScale.Fit
    )
  }
}
