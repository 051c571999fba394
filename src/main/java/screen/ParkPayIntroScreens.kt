package screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.info.viewmodel.ParkPayIntroViewModel

/** Portrait ParkPay introduction: the ParkPay icon above the two actions. */
@Composable
fun ParkPayIntroSheetContent(
    state: ParkPayIntroViewModel.UiState,
    openParkingLots: () -> Unit,
    onManageCars: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Image(painterResource(state.iconResId), contentDescription = null, modifier = Modifier.size(120.dp))
        Button(onClick = openParkingLots, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.parkpay_parking_lots))
        }
        Button(onClick = onManageCars, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.acton_bar_item_car_manager))
        }
    }
}

/** Landscape ParkPay introduction: the icon beside the two actions. */
@Composable
fun ParkPayCouponSheetContent(
    state: ParkPayIntroViewModel.UiState,
    onRegister: () -> Unit,
    onManageCars: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(24.dp),
    ) {
        Image(painterResource(state.iconResId), contentDescription = null, modifier = Modifier.size(120.dp))
        Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
            Button(onClick = onRegister) {
                Text(stringResource(R.string.parkpay_parking_lots))
            }
            Button(onClick = onManageCars) {
                Text(stringResource(R.string.acton_bar_item_car_manager))
            }
        }
    }
}
