/*
 * Shows a dark dialog that lets the user pick a keyboard layout, ThemeMode.System or
 * ThemeMode.Classic. It can also show search welcome text first. The selection lives in one
 * remembered MutableState, created in KeyboardQuickSettingDialog and seeded from classic. That
 * state is handed down through DialogContent, DialogBody and DialogSections. Radio clicks write
 * the state through small helpers, and the confirm button reads it and passes it to onConfirm
 * along with searchEnabled. In landscape the platform default dialog width is turned off and the
 * surface is sized to half the screen width.
 */
package app.compose3

import android.content.res.Configuration
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/**
 * 鍵盤快速設定對話框，橫屏時寬度為螢幕的一半
 */
@Composable
fun KeyboardQuickSettingDialog(onConfirm: (ThemeMode, Boolean) -> Unit,
                               onDismiss: (Boolean) -> Unit,
                               classic: Boolean = true,
                               searchEnabled: Boolean = true) {

    // 狀態管理：單選按鈕目前的選項
    val themeState = remember { mutableStateOf(if (classic) ThemeMode.Classic else ThemeMode.System) }

    // 判斷是否為橫屏
    val configuration = LocalConfiguration.current
    // 獲取螢幕寬度 (dp)
    val screenWidth = configuration.screenWidthDp.dp
    // Orientation and width come from the current configuration, so rotating the device recomposes
    // with new values.
    val isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    // For example, an 800dp-wide landscape screen gives 400dp. The portrait value is never used,
    // because DialogContent ignores the width there.
    val dialogWidth = if (isLandscape) screenWidth * 0.5f else screenWidth

    // Back press or an outside tap reports dismissal with searchEnabled. Disabling the default
    // width in landscape is what lets the custom width take effect.
    Dialog(
        onDismissRequest = { invokeDismiss(onDismiss, searchEnabled) },
        properties = DialogProperties(
            usePlatformDefaultWidth = !isLandscape,
        )
    ) {
        // The same themeState object goes down the whole tree, so every option reads and writes
        // one shared selection.
        DialogContent(isLandscape, dialogWidth, searchEnabled, onConfirm, themeState)
    }
}

/**
 * Chooses the surface sizing by orientation, then lays out the body inside BoxWithConstraints.
 */
@Composable
private fun DialogContent(
    landscape: Boolean,
    dialogWidth: Dp,
    searchEnabled: Boolean,
    onConfirm: (ThemeMode, Boolean) -> Unit,
    themeState: MutableState<ThemeMode>
) {
    // 根據是否為橫屏決定 Surface 的 Modifier
    val surfaceModifier = if (landscape) {
        // Width comes before padding, so the 12dp inset falls inside the half-screen width. For
        // example, 400dp leaves 376dp for the surface.
        Modifier
            .width(dialogWidth)
            .padding(12.dp)
    } else {
        // In portrait the surface wraps its content inside the platform's default dialog width.
        Modifier
    }
    BoxWithConstraints {
        DialogBody(surfaceModifier, searchEnabled, landscape, onConfirm, themeState, this)
    }
}

@Composable
private fun DialogBody(
    surfaceModifier: Modifier,
    searchEnabled: Boolean,
    landscape: Boolean,
    onConfirm: (ThemeMode, Boolean) -> Unit,
    themeState: MutableState<ThemeMode>,
    boxWithConstraintsScope: BoxWithConstraintsScope
) {
    // This rounded, dark Surface takes the orientation-dependent modifier from DialogContent.
    Surface(
        modifier = surfaceModifier,
        shape = RoundedCornerShape(12.dp),
        color = Color(0xFF2C2C2C)
    ) {
        DialogSections(searchEnabled, landscape, onConfirm, themeState)
    }
}

@Composable
private fun DialogSections(
    searchEnabled: Boolean,
    landscape: Boolean,
    onConfirm: (ThemeMode, Boolean) -> Unit,
    themeState: MutableState<ThemeMode>
) {
    // The outer column spaces the title, divider, options and confirm button 16dp apart.
    Column(
        modifier = Modifier
            .padding(horizontal = 20.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // --- 標題 ---
        Text(
            text = if (searchEnabled) "歡迎使用搜尋功能" else "鍵盤快速設定",
            modifier = Modifier.align(Alignment.CenterHorizontally),
            color = Color.White,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
        Divider(color = Color.DarkGray)

        // 橫屏且顯示說明文字時，選項區只佔剩餘高度並可捲動
        val optionsModifier = if (landscape && searchEnabled) {
            // In landscape with the long intro text, weight(1f) gives the options only the height
            // left after the title and button. They scroll inside it, so the button stays on
            // screen.
            Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
        } else {
            // Otherwise the options take their full height and can still scroll if space runs out.
            Modifier.verticalScroll(rememberScrollState())
        }
        Column(
            modifier = optionsModifier,
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The intro text and its divider appear only in search mode.
            if (searchEnabled) {
                Text(
                    "您可以任意輸入「關鍵字」或「地址」、「交叉路口」，就能快速找到想去的地方！\n\n" +
                            "貼心配合您的使用習慣且最佳化查詢結果，預設「系統內建鍵盤（支援線上查詢）」。您也可以切換其他鍵盤或至「設定」內變更。",
                    color = Color.LightGray,
                    fontSize = 14.sp,
                    lineHeight = 20.sp
                )
                Divider(color = Color.DarkGray)
            }
            // --- 選項列表 ---
            RadioOptionItem(
                text = "系統內建鍵盤",
                selected = readKeyboardLayout(themeState) == ThemeMode.System,
                onClick = { selectSystemLayout(themeState) }
            )
            Divider(color = Color.DarkGray)
            // Both items compare against the same state, so exactly one is selected. A click
            // writes the state, which recomposes both items.
            RadioOptionItem(
                text = "經典鍵盤 (支援快拼)",
                selected = readKeyboardLayout(themeState) == ThemeMode.Classic,
                onClick = {
                    selectClassicLayout(themeState)
                }
            )
            Divider(color = Color.DarkGray)
        }

        // --- 底部確定按鈕 ---
        Button(
            onClick = { notifyLayoutSelected(onConfirm, searchEnabled, themeState) },
            modifier = Modifier
                .fillMaxWidth()
                .height(40.dp),
            elevation = null,
            shape = RoundedCornerShape(1.dp),
            border = BorderStroke(1.dp, Color.Transparent),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = Color.Transparent,
                contentColor = Color(0xFF00BCD4),
                disabledBackgroundColor = Color.Transparent,
                disabledContentColor = Color(0xFF00BCD4)
            ),
            content = KeyboardSingletons.buttonContent
        )
    }
}

/**
 * Reading .value here during composition subscribes the caller to later changes of the selection.
 */
private fun readKeyboardLayout(themeState: MutableState<ThemeMode>): ThemeMode {
    return themeState.value
}

/**
 * Passes the current selection and searchEnabled to the caller. Confirming does not close the
 * dialog here, so the caller controls visibility.
 */
private fun notifyLayoutSelected(
    onConfirm: (ThemeMode, Boolean) -> Unit,
    searchEnabled: Boolean,
    themeState: MutableState<ThemeMode>
) {
    onConfirm.invoke(readKeyboardLayout(themeState), searchEnabled)
}

/**
 * Called from the system item's row or radio button click.
 */
private fun selectSystemLayout(themeState: MutableState<ThemeMode>) {
    setKeyboardLayout(themeState, ThemeMode.System)
}

/**
 * Called from the classic item's row or radio button click.
 */
private fun selectClassicLayout(themeState: MutableState<ThemeMode>) {
    setKeyboardLayout(themeState, ThemeMode.Classic)
}

/**
 * Writing the state recomposes every reader, which moves the radio selection.
 */
private fun setKeyboardLayout(
    themeState: MutableState<ThemeMode>,
    selected: ThemeMode
) {
    themeState.value = selected
}

/**
 * Forwards searchEnabled so the caller can tell which mode was dismissed.
 */
private fun invokeDismiss(
    onDismiss: (Boolean) -> Unit,
    searchEnabled: Boolean
) {
    onDismiss.invoke(searchEnabled)
}

/**
 * The row and the radio button share one onClick, so tapping either the label or the button
 * selects the option.
 */
@Composable
private fun RadioOptionItem(
    text: String,
    selected: Boolean,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = text,
            color = Color.White,
            fontSize = 14.sp
        )
        RadioButton(
            selected = selected,
            onClick = onClick,
            colors = RadioButtonDefaults.colors(
                selectedColor = Color(0xFF00BCD4),
                unselectedColor = Color.White
            )
        )
    }
}
