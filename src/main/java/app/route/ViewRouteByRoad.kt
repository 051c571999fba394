/*
 * Shows a single route path entry inside a padded box, with an optional full-width Avoid button
 * below it. The entry is drawn by RoadPathListItem with both flags set to false and an empty
 * callback, so nothing it reports reaches this view's caller. The only action passed out is
 * onAvoidClick, fired when the button is pressed.
 */
package app.route

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme2.AppColors

@Composable
fun ViewRouteByRoad(
    modifier: Modifier = Modifier,
    item: RoutePathItemState,
    showAvoidButton: Boolean,
    onAvoidClick: () -> Unit
) {
    Box(
        modifier = modifier.fillMaxWidth().padding(8.dp)
    ) {
        // fillMaxSize with SpaceBetween pushes the button to the bottom whenever the caller's
        // modifier gives the box more height than its content needs.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {
            // The no-op lambda means any event the list item raises is dropped here.
            RoadPathListItem(Modifier, item, false, false, {})
            if (showAvoidButton) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // weight(1f) stretches the button across the whole row, less its 8dp padding.
                    Button(
                        modifier = Modifier.weight(1f).padding(8.dp),
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = AppColors.disabledText,
                        ),
                        onClick = { onAvoidClick() },
                        content = { Text(text = "Avoid") }
                    )
                }
            }
        }
    }
}
