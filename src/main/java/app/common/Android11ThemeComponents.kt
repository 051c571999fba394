/*
 * Collects the app's Compose styling in one object: spacing constants, a Material color scheme
 * chosen for dark or light mode, shapes and typography, and composables that draw titles, body
 * text, a warning row and a classic Android button. Android11Theme wraps content in MaterialTheme
 * so that descendants read these colors, shapes and typography. The text composables instead set
 * their colors and sizes directly, reading dimension resources and turning them into sp through
 * dpToSp. The font-size resource ids are declared at the end of the object and are read only
 * inside composables.
 */
package app.common

import android.view.View
import android.widget.Button
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.Typography
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.tortafen.naviking.telemetrics.R

/**
 * Compose theme and shared composables.
 */
object Android11ThemeComponents {
    // Spacing
    val SmallSpacing = 8.dp
    val MediumSpacing = 16.dp
    val LargeSpacing = 32.dp

    // Theme colors
    private val ColorPrimary = Color(0xFF073042)
    private val ColorSecondary = Color(0xFF4285F4)
    private val ColorBackground = Color(0xFFD7EFFE)
    private val ColorSurface = Color(0xFFEFF7CF)


    /**
     * The dark scheme puts the dark primary color behind light text and uses the blue secondary
     * tone as the surface; any color not named here keeps the darkColors default.
     */
    private val DarkColorScheme = darkColors(
        primary = ColorPrimary,
        surface = ColorSecondary,
        onPrimary = ColorSurface,
        onSurface = ColorPrimary
    )

    /**
     * The light scheme uses the pale background tone as primary with dark text on it, and draws
     * white content over the blue surface; unnamed colors keep the lightColors defaults.
     */
    private val LightColorScheme = lightColors(
        primary = ColorBackground,
        surface = ColorSecondary,
        onPrimary = ColorPrimary,
        onSurface = Color.White
    )

    // Default typography and shapes
    private val AppShapes = Shapes(
        small = RoundedCornerShape(4.dp),
        medium = RoundedCornerShape(8.dp),
        large = RoundedCornerShape(0.dp)
    )

    /**
     * Only body1 is overridden, so every other text style keeps the Material default.
     */
    private val AppTypography = Typography(
        body1 = TextStyle(
            fontFamily = FontFamily.Default,
            fontWeight = FontWeight.Normal,
            fontSize = 16.sp
        )
    )

    /**
     * The darkTheme parameter defaults to the system setting and is read on each composition, so
     * switching the system mode swaps the whole color scheme for this subtree.
     */
    @Composable
    fun Android11Theme(
        darkTheme: Boolean = isSystemInDarkTheme(),
        content: @Composable () -> Unit
    ) {
        MaterialTheme(
            colors = if (darkTheme) DarkColorScheme else LightColorScheme,
            typography = AppTypography,
            shapes = AppShapes,
            content = content
        )
    }

    @Composable
    fun BigTitleText(msg: String) {
        // The text is always white and bold, with MediumSpacing (16dp) above it, whatever the
        // theme's onSurface is. The size goes through dpToSp, which divides the dp value by the
        // user's font scale. For example, a 20dp resource gives 20sp at scale 1.0 and about 13.3sp
        // at 1.5, so the title keeps the same pixel size under any system font setting.
        Text(
            text = msg,
            modifier = Modifier
                .padding(top = MediumSpacing),
            color = Color.White,
            fontSize = dpToSp(dimensionResource(FontSizeL)),
            fontWeight = FontWeight.Bold
        )
    }

    /**
     * Text is resolved from a string resource id and defaults to black with SmallSpacing above it.
     * Both can be overridden per call.
     */
    @Composable
    fun ContentText(@StringRes textId: Int, color: Color = Color.Black, padding: Dp = SmallSpacing) {
        Text(
            text = stringResource(id = textId),
            modifier = Modifier.padding(top = padding),
            color = color,
            fontSize = dpToSp(dimensionResource(FontSizeM)),
        )
    }

    @Composable
    fun LegacyButton(
        textString: String,
        modifier: Modifier = Modifier,
        onButtonClick: View.OnClickListener
    ) {
        // The factory builds the Button once. The update lambda below runs again when textString
        // or onButtonClick change, so it re-applies the background, text and listener to the same
        // view. The semantics modifier marks the node with the Button role without merging its
        // children.
        AndroidView(
            modifier = modifier.semantics(mergeDescendants = false) {role = Role.Button },
            factory = { context -> Button(context) }
        ) { view ->
            view.setBackgroundResource(R.drawable.button_selector_background)
            view.text = textString
            view.setOnClickListener(onButtonClick)
        }
    }

    @Composable
    fun TitleWithIcon(@StringRes textId: Int) {
        // The icon and the text sit in one row, centred vertically. The text color and size come
        // from resources, not from the theme.
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Icon
            Image(
                painter = painterResource(id = R.drawable.icon_alarm_yellow),
                contentDescription = "Warning Image"
            )

            // Text
            Text(
                text = stringResource(id = textId),
                color = colorResource(id = R.color.android11_warning_text),
                fontSize = dpToSp(dimensionResource(FontSizeXl))
            )
        }
    }

    // Converts a dp dimension to sp with the current density
    @Composable
    fun dpToSp(dp: Dp): TextUnit =
        with(LocalDensity.current) { dp.toSp() }

    /**
     * These are dimension resource ids, not sizes. They are turned into Dp by dimensionResource at
     * composition time, so resource qualifiers can change them.
     */
    private val FontSizeXl = R.dimen.font_text_size_xl
    private val FontSizeL = R.dimen.font_text_size_l
    /**
     * Unlike the other sizes, this one is public, so callers outside the object can reach it.
     */
    val FontSizeM = R.dimen.font_text_size_m
    private val FontSizeS = R.dimen.font_text_size_s
}
