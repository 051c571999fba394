package app.settings.carinfo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.RadioButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.button.ButtonState
import app.images.ButtonImages
import app.resources.R
import app.settings.ui.PersonalSettingTopBar
import ui.compose.component.ButtonWith9Png
import vehicle2.RoadAccess

/**
 * The parking-preference step: flat and mechanical parking both allowed, or flat only. The pick
 * stays local until the next button saves it; the previous button steps back.
 */
@Composable
fun ParkingPreferenceScreen(
    viewModel: CarInfoViewModel = hiltViewModel(),
    isShowPassDialog: MutableState<Boolean>
) {
    val options = listOf("平面與機械皆可", "限平面(避開機械)")
    val current = viewModel.state.collectAsStateWithLifecycle().value.parkingPreference
    var selected by rememberSaveable { mutableStateOf(if (current is RoadAccess.RoadOnlyAllowed) options[1] else options[0]) }
    Scaffold(topBar = { PersonalSettingTopBar({ isShowPassDialog.value = true }) }) {
        Column(Modifier.background(colorResource(R.color.background)).fillMaxSize().padding(16.dp)) {
            Text("請選擇停車偏好", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            options.forEach { text ->
                Row(
                    Modifier.fillMaxWidth().background(Color.DarkGray)
                        .selectable(text == selected, onClick = { selected = text })
                        .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(text, color = Color.White)
                    RadioButton(text == selected, { selected = text })
                }
            }
            Row {
                ButtonWith9Png(
                    Modifier.weight(1f).padding(horizontal = 8.dp, vertical = 16.dp),
                    ButtonState(ButtonImages.secondActionNormal, ButtonImages.secondActionPressed, ButtonImages.secondActionPressed),
                    true,
                    { viewModel.refreshStatus() },
                    ParkingPreferenceComposables.previousStepA
                )
                ButtonWith9Png(
                    Modifier.weight(1f).padding(horizontal = 8.dp, vertical = 16.dp),
                    ButtonState(ButtonImages.firstActionNormal, ButtonImages.firstActionPressed, ButtonImages.firstActionPressed),
                    true,
                    {
                        viewModel.setParkingPreference(
                            if (selected == options[1]) RoadAccess.RoadOnlyAllowed else RoadAccess.BothAllowed
                        )
                    },
                    ParkingPreferenceComposables.nextStepA
                )
            }
        }
    }
}
