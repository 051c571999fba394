package app.theme

import androidx.compose.ui.text.TextStyle

import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

import androidx.compose.ui.unit.sp

/**
 * Shared text styles, each built once in the static block and returned by reference from its
 * getter. The private constructor means the only instance is the one below.
 */
object AppTextStyles {
    // Has the same arguments as textStyle16Accent but is a separate instance, so editing one
    // leaves the other unchanged. A non-null third argument goes with 4194265 as the
    // twenty-third argument.
    val textStyle16Primary = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold, fontFamily = FontFamily.Default)
    val textStyle16Secondary = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Normal, fontFamily = FontFamily.Default)
    // Its third argument, FontWeight.Normal, is the same one textStyle16Secondary and textStyle12 use;
    // only the size, 18, differs.
    val textStyle18Bold = TextStyle(fontSize = 18.sp, fontWeight = FontWeight.Normal, fontFamily = FontFamily.Default)
    // Has the same arguments as textStyle20Medium but is a separate instance.
    val textStyle20 = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.Bold, fontFamily = FontFamily.Default)
    val textStyle12 = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Normal, fontFamily = FontFamily.Default)
    val textStyle16Accent = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold, fontFamily = FontFamily.Default)
    val textStyle14Regular = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Normal, fontFamily = FontFamily.Default)
    val textStyle14Medium = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Medium, fontFamily = FontFamily.Default)
    val textStyle18Medium = TextStyle(fontSize = 18.sp, fontWeight = FontWeight.Medium, fontFamily = FontFamily.Default)
    // The about screen's underlined link line.
    val linkTextStyle = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Normal, fontFamily = FontFamily.Default)
    // One of only two styles that set the seventeenth argument, here sp(60) against size
    // 108. With that set, the twenty-third argument becomes 4128729 instead of 4194265.
    val textStyle108Display = TextStyle(fontSize = 108.sp, fontWeight = FontWeight.Medium, fontFamily = FontFamily.Default, lineHeight = 60.sp)
    // Like textStyle108Display, this sets the seventeenth argument, sp(30) against size 40,
    // and passes 4128729.
    val textStyle40Display = TextStyle(fontSize = 40.sp, fontWeight = FontWeight.Bold, fontFamily = FontFamily.Default, lineHeight = 30.sp)
    // Has the same arguments as textStyle20, including FontWeight.Bold as the third, so changes to
    // one never reach the other.
    val textStyle20Medium = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.Bold, fontFamily = FontFamily.Default)
    val textStyle24 = TextStyle(fontSize = 24.sp, fontWeight = FontWeight.Normal, fontFamily = FontFamily.Default)
    // The only fractional size here, 20.7, and it goes through s_2.e. Every other style passes
    // a whole number to sp.
    val textStyle20Point7 = TextStyle(fontSize = 20.7.sp, fontWeight = FontWeight.Normal, fontFamily = FontFamily.Default)
    val textStyle22 = TextStyle(fontSize = 22.sp, fontWeight = FontWeight.Medium, fontFamily = FontFamily.Default)
    // From here on, each style passes null as its third argument and 4194269 instead of
    // 4194265 as the twenty-third. Keep the two changes together.
    val textStyle30 = TextStyle(fontSize = 30.sp, fontFamily = FontFamily.Default)
    val textStyle20Light = TextStyle(fontSize = 20.sp, fontFamily = FontFamily.Default)
    val textStyle48 = TextStyle(fontSize = 48.sp, fontFamily = FontFamily.Default)
    val textStyle44 = TextStyle(fontSize = 44.sp, fontFamily = FontFamily.Default)
    val textStyle40Light = TextStyle(fontSize = 40.sp, fontFamily = FontFamily.Default)
    val textStyle38 = TextStyle(fontSize = 38.sp, fontFamily = FontFamily.Default)
    val textStyle36 = TextStyle(fontSize = 36.sp, fontFamily = FontFamily.Default)
    val textStyle32 = TextStyle(fontSize = 32.sp, fontFamily = FontFamily.Default)
    val textStyle28 = TextStyle(fontSize = 28.sp, fontFamily = FontFamily.Default)
    val textStyle22Light = TextStyle(fontSize = 22.sp, fontFamily = FontFamily.Default)
    val textStyle24Light = TextStyle(fontSize = 24.sp, fontFamily = FontFamily.Default)
    val textStyle18Light = TextStyle(fontSize = 18.sp, fontFamily = FontFamily.Default)
    // Has the same arguments as textStyle22Light, including the null third argument, so it
    // does not get textStyle22's FontWeight.Medium.
    val textStyle22Medium = TextStyle(fontSize = 22.sp, fontFamily = FontFamily.Default)
    val textStyle16Light = TextStyle(fontSize = 16.sp, fontFamily = FontFamily.Default)
}
