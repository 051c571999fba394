package app.theme

import androidx.compose.ui.text.TextStyle

import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

import androidx.compose.ui.unit.sp

/**
 * Text styles and size values built once when the class loads and shared through the single
 * instance below.
 */
object AppTypographyMetrics {
    /**
     * These initializers sit above the text styles, so they run first. The block reads
     * spacing26A, spacing16, spacing26B and spacing12, which would still be 0 if the styles came
     * earlier.
     */
    val spacing36 = 36.sp
    /**
     * spacing26A and spacing26B hold equal 26.sp results in separate fields, feeding
     * textStyle26Regular and textStyle26Bold respectively.
     */
    val spacing26A = 26.sp
    val spacing26B = 26.sp
    val spacing24 = 24.sp
    val spacing16 = 16.sp
    val spacing12 = 12.sp
    val spacing22 = 22.sp
    val spacing34 = 34.sp
    val spacing28 = 28.sp
    val spacing18 = 18.sp
    // Has the same arguments as textStyle26Bold, except that its size comes from spacing26A
    // rather than the equal spacing26B.
    val textStyle26Regular = TextStyle(fontSize = spacing26A, fontWeight = FontWeight.Medium, fontFamily = FontFamily.Default)
    val textStyle16Fine = TextStyle(fontSize = spacing16, fontWeight = FontWeight.Medium, fontFamily = FontFamily.Default)
    val textStyle26Bold = TextStyle(fontSize = spacing26B, fontWeight = FontWeight.Medium, fontFamily = FontFamily.Default)
    val textStyle12 = TextStyle(fontSize = spacing12, fontWeight = FontWeight.Medium, fontFamily = FontFamily.Default)
    // The size goes straight to sp(14) rather than through a spacing field, so changing a
    // spacing value leaves this style untouched.
    val textStyle14 = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Medium, fontFamily = FontFamily.Default)
    // The only style in this class with FontWeight.Normal as its third argument; the others use
    // FontWeight.Medium.
    val textStyle32 = TextStyle(fontSize = 32.sp, fontWeight = FontWeight.Normal, fontFamily = FontFamily.Default)
    // Speed and camera panels: three-digit numbers take the smaller size.
    val longNumberFontSize = 28.sp
    val shortNumberFontSize = 34.sp
    val labelFontSize = 12.sp
    val labelTextStyle = textStyle12
    val valueTextStyle = textStyle26Bold
    val countdownFontSmall = 18.sp
    val countdownFontLarge = 22.sp
}
