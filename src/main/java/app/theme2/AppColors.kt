package app.theme2

import androidx.compose.ui.graphics.Color

import androidx.compose.ui.unit.dp

/**
 * A fixed palette plus a few sizes, read through static getters. Several fields share one value.
 * cardBackground and outlineBlue are both 0xFF333333. tabIndicator, green and green2 are
 * 0xFF1DB954. rose, rose2 and rose3 are 0xFFB32D57. surfaceDim and cyan are 0xFF24B0C9. Changing
 * one of these leaves the others as they were.
 */
object AppColors {
    val backgroundDark = Color(0xFF03DAC5)
    val surfaceDim = Color(0xFF24B0C9)
    val cardBackground = Color(0xFF333333)
    val menuDivider = Color(0xFF444444)
    /**
     * The top byte is alpha: 0xD9 = 217 of 255, about 85% opaque black.
     */
    val menuHighlight = Color(0xD9000000)
    val ratingStar = Color(0xFF9DFF00)
    /**
     * surfaceDim2 is exposed only through getCardOutline.
     */
    private val surfaceDim2 = Color(0xFF80DEEA)
    val surfaceDim3 = Color(0xFFFF0033)
    val errorRed = Color(0xFFACE359)
    val highlightGray = Color(0xFF992A4D)
    val outlineBlue = Color(0xFF333333)
    val hintText = Color(0xFF191414)
    val tabIndicator = Color(0xFF1DB954)
    val secondaryText = Color(0xFF179B46)
    val disabledText = Color(0xFF1ED760)
    val placeholderGray = Color(0xFF212121)
    val chipOutline = Color(0xFF535353)
    val subtleBorder = Color(0xFFC2C2C2)
    val mutedIcon = Color(0xFF4117B7)
    val navBarGray = Color(0xFF121212)
    val headerHeight = 32.dp
    val tinyGap = 10.dp
    /**
     * Alpha 0xDD = 221/255, about 87%. shadowAlias copies this final value, so both getters always
     * agree.
     */
    val shadowStrong = Color(0xDD000000)
    val shadowAlias = shadowStrong
    /**
     * Alpha 0xE6 = 230/255, about 90% opaque.
     */
    val darkOverlay = Color(0xE6222222)
    /**
     * An int literal rather than a long. Alpha 0x22 = 34/255, about 13% white.
     */
    val scrimShadow = Color(0x22FFFFFF)
    val black = Color(0xFF000000)
    /**
     * Alpha 0x44 = 68/255, about 27% black.
     */
    val shadowTint = Color(0x44000000)
    val orange = Color(0xFFF2A83C)
    val amber = Color(0xFFFFA500)
    val lightBlue = Color(0xFF7BCFFF)
    val mediumGray = Color(0xFF888888)
    val rose = Color(0xFFB32D57)
    val limeGreen = Color(0xFF64B310)
    val green = Color(0xFF1DB954)
    val cyan = Color(0xFF24B0C9)
    val rose2 = Color(0xFFB32D57)
    val slateTeal = Color(0xFF3E6F79)
    val green2 = Color(0xFF1DB954)
    val rose3 = Color(0xFFB32D57)
    val rust = Color(0xFFB54600)
    val darkBrown = Color(0xFF522C00)
    val black2 = Color(0xFF000000)
    val darkSlate = Color(0xFF29383E)
    /** The map's settings sheet: its white and light-blue words and the switch's dark thumb read on it. */
    val oceanBlue = Color(0xFF006C84)
    val deepTeal = Color(0xFF036279)
    val forestGreen = Color(0xFF027C43)
    val lightGray = Color(0xFFD8D8D8)
    val darkRed = Color(0xFFBE0000)
    val gray66 = Color(0xFF666666)
    val gray6F = Color(0xFF6F6F6F)
    val gray69 = Color(0xFF696969)
    val gray55 = Color(0xFF555555)
    val gray43 = Color(0xFF434343)
    /**
     * The value is black with alpha 0x7F = 127/255, about 50%.
     */
    val scrimWhite = Color(0x7F000000)
    val mossGreen = Color(0xFF3F8D73)
    val largeSpacing = 48.dp
    val smallSpacing = 24.dp
    /**
     * The alpha byte is 0x00, so this color is fully transparent whatever its RGB.
     */
    val dimOverlay = Color(0x0095A8AD)
    /**
     * Same RGB as skyBlue, with alpha 0x99 = 153/255, which is 60%.
     */
    val translucentSkyBlue = Color(0x9972C8D1)
    val skyBlue = Color(0xFF72C8D1)

    /**
     * Returns surfaceDim2 (0xFF80DEEA); there is no separate cardOutline field.
     */
    val cardOutline get() = surfaceDim2

    // Colours that the theme and the screens name and the palette above lacks.
    val secondary = Color(0xFF03DAC5)
    val successGreen = Color(0xFF1DB954)
    /** The trip intro's bar: dark enough for its white title and light grey tab. */
    val barGreen = Color(0xFF0A632E)
    /** The smart-route dialog's ground: its accent buttons read on it, and so do the light words of the dialogs on the theme's surface. */
    val accentDark = Color(0xFF000406)
    /** The trip view's pills: white reads on it, and it reads as the chosen day's name on black. */
    val accent = Color(0xFFE2215F)
    /** The trip editor's day tabs and + on its green: they read on it, lighter than the chosen day's navBarGray. */
    val TextPrimary = Color(0xFF333333)
    val noticePurple = Color(0xFF4117B7)
    val onSurface = Color.White
    val descriptionColor = Color(0xFFC2C2C2)
    val favoriteColor = Color(0xFFB32D57)
    val actionColor = Color(0xFF333333)
    val naviColor = Color(0xFF24B0C9)
    val thumbColor = Color(0xFF24B0C9)
    val panelBackground = Color(0xE6222222)
    val headerBackground = Color(0xFF333333)
    val exitNumberBackground = Color(0xFFD8D8D8)
    val vehicleSectionBackground = Color(0xFF333333)
    val landGuideBackground = Color(0xE6222222)
    val boardBackground = Color(0xD9000000)
    val pressedTint = Color(0xFF444444)
}
