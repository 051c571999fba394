package app.theme

import androidx.compose.ui.text.TextStyle

import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

import androidx.compose.ui.unit.sp

/**
 * Three shared text styles built once in the static block. All of them pass 4194265 as the
 * twenty-third argument.
 */
object AppCompactTextStyles {
    // Shares FontWeight.Medium with textStyle14Caption, while textStyle16Body uses FontWeight.Normal instead.
    val textStyle18Heading = TextStyle(fontSize = 18.sp, fontWeight = FontWeight.Medium, fontFamily = FontFamily.Default)
    val textStyle14Caption = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Medium, fontFamily = FontFamily.Default)
    val textStyle16Body = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Normal, fontFamily = FontFamily.Default)
}
