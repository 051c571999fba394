/*
 * Shows an end-of-trip dialog in one of two modes: a report with distance, duration and carbon
 * figures plus close and upload controls, or a success screen once the upload flag is set.
 * EsgArrivalDialog only draws from its parameters and reports clicks, while EsgArrivalDialogRoute
 * owns the state. The route reads the view model's loading flow as the upload flag and runs a
 * countdown whose remaining seconds feed the close label. Closing goes out through onCloseClick,
 * with true for a tap on the close control and false for the countdown end or a dismiss request;
 * upload taps notify the caller and then start the upload on the view model.
 */
package navigation.esg

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.flags.ProgressViewModel
import app.button.ButtonState
import buttons.ButtonDrawables
import resource.ResourceIds
import resource.ResourceColors
import ui.compose.component.ButtonWith9Png
import kotlinx.coroutines.delay

/**
 * Holds no state of its own: every shown value and the choice of mode come from the parameters, so
 * the countdown and the upload flag have to be driven by a caller such as EsgArrivalDialogRoute.
 * isDark changes more than colors, because the dark variant uses image buttons while the light
 * variant uses clickable text and adds divider images.
 */
@Composable
fun EsgArrivalDialog(
    isClose: Boolean = true, // 為 true 時關閉按鈕不顯示倒數，並顯示回報上傳
    isDark: Boolean = true,
    uploadEnabled:Boolean=false, // 為 true 時顯示上傳成功畫面
    remaining:Int=0, // 關閉倒數秒數
    duration: String = "", // 耗時
    distance: String = "", // 距離
    carbon: String = "", // 碳排量
    distanceUnit: String = "", // 距離單位
    onCloseClick: (Boolean) -> Unit, // 關閉回調，點擊關閉按鈕時為 true
    onUploadClick: () -> Unit, // 上傳按鈕點擊回調
    ) {
    // Back press and outside taps are turned off, so the dialog is normally left through its close
    // control or the route's countdown. Any dismiss request that does arrive is reported as
    // onCloseClick(false), the same value the countdown end sends.
    Dialog(
        onDismissRequest = { onCloseClick(false) },
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)
    ) {
        // In the dark theme the surface is white and the text black; in the light theme the
        // surface is dark gray and the text white.
        Surface(
            modifier = Modifier.border(
                3.dp,
                colorResource(if (isDark) ResourceColors.accentDark else ResourceColors.accentLight),
                RoundedCornerShape(8.dp)
            ),
            shape = RoundedCornerShape(16.dp),
            color = if (isDark) Color.White else Color.DarkGray
        ) {
            Box(contentAlignment = Alignment.Center) {
                // uploadEnabled takes priority over everything else. When it is true, only the
                // success image and two messages are drawn and there are no buttons, so closing
                // depends on the route's countdown.
                if(uploadEnabled){
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Image(
                            painter = if (isDark) painterResource(ResourceIds.successDark) else painterResource(ResourceIds.successLight),
                            contentDescription = "",
                            modifier = Modifier.padding(16.dp).size(64.dp)
                        )
                        Text(
                            text = "上傳成功!",
                            modifier = Modifier.padding(16.dp),
                            color = if (isDark) Color.Black else Color.White,
                            fontSize = 30.sp,
                            fontWeight = FontWeight.Bold
                        )
                        Text(
                            text = "感謝您為節能永續盡一份力!",
                            modifier = Modifier.padding(16.dp),
                            color = if (isDark) Color.Black else Color.White,
                            fontSize = 16.sp
                        )
                    }
                }
                else{
                    // The report column is capped at 400.dp wide, and the two SpaceEvenly rows
                    // below spread across that width.
                    Column(
                        modifier = Modifier.background(if (isDark) Color.White else Color.DarkGray).widthIn(max = 400.dp),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Row(
                            modifier = Modifier.fillMaxWidth().padding(8.dp),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = "旅程報告",
                                color = colorResource(if (isDark) ResourceColors.labelDark else ResourceColors.accentLight),
                                fontSize = 30.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                        // Dividers appear only in the light variant: one under the title and one
                        // above the button row.
                        if (!isDark) {
                            Image(painter = painterResource(ResourceIds.divider), contentDescription = "")
                        }
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceEvenly,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Label, value and unit are built as one annotated string, so they sit
                            // in a single Text with the value at twice the label size. For
                            // example, distance "3.2" with unit "km" renders as the label, then "
                            // 3.2 " at 32.sp, then km at 16.sp. The spaces around the value
                            // separate it from its neighbours.
                            Text(
                                text = buildAnnotatedString {
                                    withStyle(SpanStyle(color = colorResource(if (isDark) ResourceColors.labelDark else ResourceColors.labelLight), fontSize = 16.sp)) {
                                        append("里程")
                                    }
                                    withStyle(SpanStyle(color = colorResource(if (isDark) ResourceColors.valueDark else ResourceColors.accentDark), fontSize = 32.sp)) {
                                        append(" $distance ")
                                    }
                                    withStyle(SpanStyle(color = colorResource(if (isDark) ResourceColors.labelDark else ResourceColors.labelLight), fontSize = 16.sp)) {
                                        append(distanceUnit)
                                    }
                                }
                            )
                            // Duration gets no unit span, so any unit has to be part of the
                            // duration string the caller passes.
                            Text(
                                text = buildAnnotatedString {
                                    withStyle(SpanStyle(color = colorResource(if (isDark) ResourceColors.labelDark else ResourceColors.labelLight), fontSize = 16.sp)) {
                                        append("耗時")
                                    }
                                    withStyle(SpanStyle(color = colorResource(if (isDark) ResourceColors.valueDark else ResourceColors.accentDark), fontSize = 32.sp)) {
                                        append(" $duration")
                                    }
                                }
                            )
                        }
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceEvenly,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Column {
                                Text(text = "節省", color = colorResource(ResourceColors.savingLabel))
                                Text(text = "碳排量", color = colorResource(if (isDark) ResourceColors.labelDark else ResourceColors.labelLight))
                            }
                            // carbon is shown exactly as passed, at 48.sp, with no unit appended.
                            Text(
                                text = carbon,
                                modifier = Modifier.padding(8.dp),
                                color = colorResource(if (isDark) ResourceColors.valueDark else ResourceColors.accentDark),
                                fontSize = 48.sp
                            )
                            Image(
                                painter = painterResource(ResourceIds.carbonIcon),
                                contentDescription = "",
                                modifier = Modifier.size(64.dp)
                            )
                        }
                        if (!isDark) {
                            Image(painter = painterResource(ResourceIds.divider), contentDescription = "")
                        }
                        Row(
                            modifier = Modifier.fillMaxWidth().padding(4.dp),
                            horizontalArrangement = Arrangement.SpaceEvenly,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Both variants behave the same way. The close control always reports
                            // true, and the upload control exists only when isClose is true.
                            if (isDark) {
                                ButtonWith9Png(
                                    Modifier.padding(8.dp).weight(1f),
                                    ButtonState(ButtonDrawables.closeButton, ButtonDrawables.closeButtonPressed, ButtonDrawables.closeButtonPressed),
                                    true,
                                    { onCloseClick(true) }
                                ) {
                                    // With isClose false the label carries the remaining seconds;
                                    // for example, remaining 7 appends (7) to the close text.
                                    Text(text = if (isClose) "關閉" else "關閉($remaining)", color = Color.White)
                                }

                                if(isClose){
                                    // Both buttons use weight(1f), so they split the row evenly.
                                    // When only the close button is present, it takes the whole
                                    // row.
                                    ButtonWith9Png(
                                        Modifier.padding(4.dp).weight(1f),
                                        ButtonState(ButtonDrawables.uploadButton, ButtonDrawables.uploadButtonPressed, ButtonDrawables.uploadButtonPressed),
                                        true,
                                        { onUploadClick() }
                                    ) {
                                        Text(text = "回報上傳", color = Color.White)
                                    }
                                }

                            }
                            else{
                                // The light variant uses plain clickable Text in the accent color
                                // instead of image buttons, with the same label and visibility
                                // rules as the dark buttons.
                                Text(
                                    text =if (isClose) "關閉" else "關閉($remaining)",
                                    modifier = Modifier.padding(8.dp).clickable { onCloseClick(true) },
                                    color = colorResource(ResourceColors.accentLight),
                                    fontSize = 24.sp
                                )
                                if(isClose){
                                    Text(
                                        text ="回報上傳",
                                        modifier = Modifier.padding(8.dp).clickable { onUploadClick() },
                                        color = colorResource(ResourceColors.accentLight),
                                        fontSize = 24.sp
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Reading value here during composition subscribes the caller to this state. Each decrement
 * therefore recomposes the route and refreshes the remaining count passed to the dialog.
 */
private fun MutableState<Int>.currentCountdown(): Int = value
/**
 * Writes the countdown state; it is called only from the countdown effect.
 */
private fun MutableState<Int>.updateCountdown(value: Int) {
    this.value = value
}

/**
 * Connects the dialog to ProgressViewModel. The view model's loading flow, collected with
 * lifecycle awareness and starting from false, becomes uploadEnabled, and the dialog's upload tap
 * both notifies the caller and calls startUpload. distanceUnit defaults to km here, unlike the
 * empty default of the dialog.
 */
@Composable
fun EsgArrivalDialogRoute(
    isClose: Boolean = true,
    isDark: Boolean = true,
    duration: String = "",
    distance: String = "",
    carbon: String = "",
    distanceUnit: String = "km",
    viewModel: ProgressViewModel = hiltViewModel(),
    onCloseClick: (Boolean) -> Unit,
    onUploadClick: () -> Unit,
){
    // remember has no key, so the start value is fixed at first composition: 3 when isClose is
    // true and 10 when it is false. A later change of isClose does not reset it.
    val countdown = remember {mutableStateOf(if (isClose) 3 else 10)}
    val uploadEnabled by viewModel.loading.collectAsStateWithLifecycle(false)

    // 已上傳或不可直接關閉時自動倒數，倒數結束後呼叫 onCloseClick(false)
    if (uploadEnabled || !isClose) {
        // Keyed on the current count, so the effect is relaunched whenever the count changes. A
        // launch waits one second and decrements, the resulting recomposition cancels it during
        // its next delay, and a new launch keyed on the new value carries on. Trace with isClose
        // false: the count goes 10, 9, ..., 1, 0, and the decrement to 0 ends the loop and runs
        // the close steps. If the surrounding condition turns false, the effect leaves composition
        // and is cancelled.
        LaunchedEffect(countdown.currentCountdown()) {
            while (countdown.currentCountdown() > 0) {
                delay(1000)
                countdown.updateCountdown(countdown.currentCountdown() - 1)
            }
            // Clears the loading flag before closing. With isClose true, this also turns
            // uploadEnabled off, so the effect is dropped on the next pass. onCloseClick then
            // receives false to mark an automatic close.
            viewModel.setLoading(false)
            onCloseClick(false)
        }
    }

    // remaining reads the state on every recomposition, so the label tracks each decrement. The
    // upload handler runs the caller's onUploadClick before viewModel.startUpload, and the loading
    // flow it affects is what switches the dialog to the success screen.
    EsgArrivalDialog(
        isClose = isClose,
        isDark = isDark,
        remaining = countdown.currentCountdown(),
        uploadEnabled = uploadEnabled,
        duration = duration,
        distance = distance,
        carbon = carbon,
        distanceUnit = distanceUnit,
        onCloseClick = { onCloseClick(it) },
        onUploadClick = {
            onUploadClick()
            viewModel.startUpload()},
    )
}
