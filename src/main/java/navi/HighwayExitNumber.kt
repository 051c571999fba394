/*
 * HighwayExitNumber shows a highway exit number string as a single centered line of black text.
 * The text sits on a rounded exitNumberBackground with 4.dp corners and 6.dp of horizontal padding
 * inside it.
 */
package navi

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.modifier.roundedColoredBackground
import app.theme.AppTextStyles
import app.theme2.AppColors

/**
 * 高速道路の出口番号を表示する Composable。
 *
 * @param modifier 外枠レイアウトを変更するための Modifier (必須・外部入力で変更可)
 * @param highwayExitIdStr 高速道路の出口番号 (必須)
 */
@Composable
fun HighwayExitNumber(modifier: Modifier, highwayExitIdStr: String) {
    // The caller's modifier comes first, so any size or offset it sets wraps the background too.
    // maxLines = 1 keeps long IDs on a single line.
    Text(
        text = highwayExitIdStr,
        modifier = modifier
            .roundedColoredBackground(AppColors.exitNumberBackground, cornerRadius = 4.dp, clip = false)
            .padding(horizontal = 6.dp),
        color = Color.Black,
        textAlign = TextAlign.Center,
        maxLines = 1,
        style = AppTextStyles.textStyle22
    )
}
