package app.settings.carinfo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import app.button.ButtonState
import app.images.ButtonImages
import app.resources.R
import ui.compose.component.ButtonWith9Png

/**
 * The last step: shows what was chosen. Retry starts over from the first step; finishing hands
 * over to onFinishAction, which registers the vehicle.
 */
@Composable
fun PersonalSettingFinishScreen(
    viewModel: CarInfoViewModel = hiltViewModel(),
    onFinishAction: () -> Unit
) {
    Scaffold(topBar = PersonalSettingFinishComposables.indicatorLambda) {
        Column(Modifier.background(colorResource(R.color.background)).fillMaxSize().padding(16.dp)) {
            Text(viewModel.carTypeText, color = Color.White, fontSize = 16.sp)
            Text(viewModel.connectorText.toString(), color = Color.LightGray, fontSize = 12.sp)
            Text(viewModel.parkingText, color = Color.LightGray, fontSize = 12.sp)
            Row {
                Button({ viewModel.emitCurrentStatus() }, Modifier.weight(1f).padding(8.dp), content = PersonalSettingFinishComposables.retryButtonLambda)
                ButtonWith9Png(
                    Modifier.weight(1f).padding(8.dp),
                    ButtonState(ButtonImages.firstActionNormal, ButtonImages.firstActionPressed, ButtonImages.firstActionPressed),
                    true,
                    onFinishAction,
                    PersonalSettingFinishComposables.setupCompleteLambda
                )
            }
        }
    }
}
