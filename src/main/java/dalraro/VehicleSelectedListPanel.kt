package dalraro

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.navi.route.VehicleType
import app.navi.route.VehicleTypeManager

/**
 * The vehicle types to plan for, one icon each; the current one is drawn solid, the others
 * dimmed, and a tap hands the type to [onCheckBoxClick].
 */
@Composable
fun VehicleSelectedListPanel(
    modifier: Modifier,
    list: List<VehicleType>,
    currentVehicleUiType: VehicleType,
    onCheckBoxClick: (VehicleType) -> Unit,
) {
    Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        list.forEach { type ->
            Image(
                painter = painterResource(VehicleTypeManager.findByUiType(type).imgResId),
                contentDescription = type.name,
                modifier = Modifier
                    .padding(4.dp)
                    .alpha(if (type == currentVehicleUiType) 1f else 0.5f)
                    .clickable { onCheckBoxClick(type) }
            )
        }
    }
}
