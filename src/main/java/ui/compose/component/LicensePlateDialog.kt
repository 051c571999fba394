/*
 * Shows a dialog that collects a license plate as a region field and a number field separated by a
 * dash, then reports "REGION-NUMBER" or null. The dialog owns both values as remembered state, and
 * each input field only reports edits back. Every edit passes through formatPlate, which keeps
 * ASCII letters and digits, truncates and uppercases. Each field shrinks its font through
 * fitFontSize, which measures the text with an Android Paint set up to match the drawn style.
 */
package ui.compose.component

import android.graphics.Paint
import android.graphics.Typeface
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

/**
 * measureTextWidth builds this same typeface on its own, so changing one without the other makes
 * fitted sizes differ from the drawn text.
 */
private val condensedFontFamily: FontFamily = FontFamily(Typeface.create("sans-serif-condensed", Typeface.BOLD))

/**
 * fitFontSize uses the 28sp here as the base size for texts of up to three characters.
 * measureTextWidth repeats the 0.02em letter spacing as its 0.02 factor.
 */
private val plateTextStyle: TextStyle =
    TextStyle(
        fontFamily = condensedFontFamily,
        fontSize = 28.sp,
        fontWeight = FontWeight.Bold,
        letterSpacing = 0.02.em,
        textAlign = TextAlign.Center,
        lineHeight = 28.sp,
    )

/**
 * fitFontSize never shrinks text below this size, so very long text can still overflow.
 */
private val smallFontSize: TextUnit = 18.sp
/**
 * fitFontSize subtracts this from the field width before fitting text.
 */
private val inputInset: Dp = 40.dp

/**
 * 車牌輸入對話框（僅允許 0-9 與英文字母）
 * @param regionMax 有效字元上限（區域）
 * @param initRegion 初始區域
 * @param initNumber 初始號碼
 * @param keyboardType 輸入欄位的鍵盤類型
 * @param onConfirm 確認回傳："區域-號碼"，兩者皆空白時為 null
 * @param onCancel 取消回呼
 */
@Composable
fun LicensePlateDialog(
    regionMax: Int = 4,
    initRegion: String = "",
    initNumber: String = "",
    keyboardType: KeyboardType = KeyboardType.Text,
    onConfirm: (String?) -> Unit,
    onCancel: () -> Unit,
) {
    // Keyed on initRegion and regionMax, so a new initial value or limit resets the field and
    // drops typed input. Initial values are sanitized like typed ones.
    val regionState = remember(initRegion, regionMax) { mutableStateOf(formatPlate(initRegion, regionMax)) }
    // The five-character cap here matches the maxLength given to the second field.
    val numberState = remember(initNumber) { mutableStateOf(formatPlate(initNumber, 5)) }

    CustomDialog.ShowCustomDialog(
        { Text(text = "輸入車牌號碼") },
        {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // With weights 2:1:2, each field gets two fifths of the row width and the dash
                // gets one fifth.
                LicensePlateInputField(
                    modifier = Modifier.weight(2f),
                    value = regionState.value,
                    maxLength = regionMax,
                    keyboardType = keyboardType,
                    onValueChange = { regionState.value = it },
                )
                Text(
                    text = "-",
                    modifier = Modifier.weight(1f),
                    color = Color.White,
                    textAlign = TextAlign.Center,
                )
                LicensePlateInputField(
                    modifier = Modifier.weight(2f),
                    value = numberState.value,
                    maxLength = 5,
                    keyboardType = keyboardType,
                    onValueChange = { numberState.value = it },
                )
            }
        },
        {
            TextButton(onClick = onCancel) { Text(text = "取消") }
        },
        {
            // Null is sent only when both parts are blank. With region "AB" and an empty number,
            // the result is "AB-".
            TextButton(onClick = {
                if (regionState.value.isBlank() && numberState.value.isBlank()) {
                    onConfirm(null)
                } else {
                    val region = regionState.value.uppercase()
                    val number = numberState.value.uppercase()
                    onConfirm("$region-$number")
                }
            }) { Text(text = "確認") }
        },
        {},
    )
}

/**
 * Holds no state of its own: the displayed value comes from the caller, and only formatted text is
 * passed back.
 */
@Composable
private fun LicensePlateInputField(
    modifier: Modifier,
    value: String,
    maxLength: Int,
    keyboardType: KeyboardType,
    onValueChange: (String) -> Unit,
) {
    BoxWithConstraints(modifier) {
        val density = LocalDensity.current
        // shrink the font when the text would overflow the field
        val fontSize = remember(value, maxWidth, density) { fitFontSize(value, maxWidth, density) }
        OutlinedTextField(
            value = value,
            onValueChange = { newValue ->
                val formatted = formatPlate(newValue, maxLength)
                if (formatted.length <= maxLength) onValueChange(formatted)
            },
            modifier = Modifier.fillMaxWidth(),
            textStyle = plateTextStyle.copy(fontSize = fontSize.sp, lineHeight = fontSize.sp),
            keyboardOptions =
                KeyboardOptions(
                    capitalization = KeyboardCapitalization.Characters,
                    keyboardType = keyboardType,
                ),
            singleLine = true,
            colors =
                TextFieldDefaults.outlinedTextFieldColors(
                    textColor = Color.White,
                    backgroundColor = Color(0xFF4A4A4A),
                    focusedBorderColor = Color.Transparent,
                ),
        )
    }
}

/**
 * Uses plain character ranges, so accented or full-width letters are rejected.
 */
private fun isAllowedPlateChar(c: Char): Boolean =
    c in '0'..'9' || (c in 'a'..'z') || (c in 'A'..'Z')

/**
 * Filters before truncating, so the limit counts kept characters only. For example, "a-b c12" with
 * a limit of 4 becomes "abc1", then "ABC1".
 */
private fun formatPlate(
    input: String,
    maxLength: Int,
): String {
    val filtered = input.filter { isAllowedPlateChar(it) }
    return filtered.take(maxLength).uppercase()
}

/**
 * Shrinks the font size so the text fits the available width, never below smallFontSize.
 */
private fun fitFontSize(
    text: String,
    maxWidth: Dp,
    density: Density,
): Float {
    // Picks a base size by length: up to 3 characters gives 28sp, exactly 4 gives 24sp, and 5 or
    // more gives 20sp.
    val baseSp =
        when {
            text.length <= 3 -> plateTextStyle.fontSize
            text.length == 4 -> 24.sp
            else -> 20.sp
        }
    if (text.isEmpty()) return baseSp.value
    // The floor of 1px keeps the later division meaningful when the field is narrower than the
    // inset.
    val available = with(density) { (maxWidth - inputInset).toPx() }.coerceAtLeast(1f)
    val basePx = with(density) { baseSp.toPx() }
    val measured = measureTextWidth(text, basePx)
    if (measured <= available) return baseSp.value
    // Scales the base size in proportion to available/measured, with 8% headroom. At density 2,
    // five characters give a base of 40px. If they measure 200px against 150px available, the
    // result is 27.6px, which the clamp raises to 36px, or 18sp.
    val scale = available * basePx / measured * 0.92f // slight headroom
    val scaledSp = with(density) { scale.coerceIn(smallFontSize.toPx(), basePx).toSp().value }
    return scaledSp
}

private fun measureTextWidth(
    text: String,
    sizePx: Float,
): Float {
    val paint =
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            typeface = Typeface.create("sans-serif-condensed", Typeface.BOLD)
            textSize = sizePx
        }
    // Approximates tracking as 0.02 of the size per gap between characters. Five characters at
    // 40px add 3.2px.
    val letterSpacingPx = sizePx * 0.02f * (text.length - 1).coerceAtLeast(0)
    return paint.measureText(text) + letterSpacingPx
}
