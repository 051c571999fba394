package app.settings.carinfo

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import carinfo.CarInfoAction

import ui.compose.component.titledAlertDialog

/**
 * Shows the personal setting screen for the current step and, while requested,
 * a dialog about leaving the personal setting unfinished.
 */
@Composable
fun PersonalSettingMainRoute(
    viewModel: CarInfoViewModel = hiltViewModel(),
    registerVehicle: () -> Unit = remember { {} },
    gotoSubscription: () -> Unit = remember { {} },
) {
    val view = rememberSaveable { mutableStateOf(false) }
    when (viewModel.status.collectAsStateWithLifecycle().value) {
        CarInfoAction.Dismiss -> PersonalSettingCarTypeScreen(isShowPassDialog = view)
        CarInfoAction.Delete -> CarEnergyScreen(isShowPassDialog = view)
        CarInfoAction.Save -> PersonalSettingCarChargingSpecScreen(isShowPassDialog = view)
        CarInfoAction.Refresh -> ParkingPreferenceScreen(isShowPassDialog = view)
        CarInfoAction.Reset -> PersonalSettingCarInfoScreen(isShowPassDialog = view)
        CarInfoAction.Confirm -> PersonalSettingFinishScreen(onFinishAction = registerVehicle)
    }
    if (view.value) {
        titledAlertDialog(
            "尚未完成個人化設定!", "後續您仍可以至會員中心的愛車資料內設定。",
            "繼續設定", { view.value = false },
            "暫不設定", { gotoSubscription() },
            // The dialog's dismiss callback. The boolean is ignored, and the flag is always cleared.
            { view.value = false }
        )
    }
}
