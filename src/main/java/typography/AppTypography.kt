package typography

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** Text styles of the guidance panels. */
object AppTypography {
    /** Distance to the junction on the junction view. */
    val RouteDistance = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.Bold)

    /** The smart-route result message. */
    val SmartRouteText = TextStyle(fontSize = 22.sp, fontWeight = FontWeight.Medium)
}
