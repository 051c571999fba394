package app.compose2

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

private val fontSize16 = 16.sp
private val fontSize20 = 20.sp
private val fontSize30 = 30.sp
val spacingLarge = 36.sp
private val cornerRadius = 12.dp
val borderWidthLarge = 16.dp
val borderWidthSmall = 3.dp
// Built once from four Dp values, 0, 0, 16 and 16, in that argument order.
val defaultBorder = RoundedCornerShape(0.dp, 0.dp, 16.dp, 16.dp)

/** A dimension resource read as a font size: its dp value taken as sp. */
@Composable
fun fontDimensionResource(id: Int): TextUnit = dimensionResource(id).value.sp

// 以 dp 回傳螢幕寬高
@Composable
fun getScreenSize(): Pair<Dp, Dp> {
    val conf = LocalConfiguration.current
    // Width comes first and height second, both taken from the Configuration's dp sizes.
    return Pair(conf.screenWidthDp.dp, conf.screenHeightDp.dp)
}

/** The default text size of the screens. */
fun getFontDimensionDefault(): TextUnit = fontSize16

/** The large spacing, as a padding. */
fun getSpacingLarge(): Dp = spacingLarge.value.dp
