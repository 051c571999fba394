package aboutscreen

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.LocalContentColor
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.callback.Listener
import app.resources.R
import app.theme.AppTextStyles

/**
 * android.graphics.Color.parseColor turns this hex string into an ARGB int, and the result is
 * wrapped as the button's Compose background colour; parseColor throws IllegalArgumentException on
 * a malformed string.
 */
private const val ABOUT_ROUTE_LOGO_BG = "#64b310"

// Texts that take no colour of their own (the list's lines) draw light, as the link does, on the
// screen's black (ui_compose_screen.xml); the button keeps its dark label on its green.
@Composable
fun UIAboutNaviKingScreen(
    @DrawableRes logoRes: Int,
    onStart: (() -> Unit)? = null,
    onStop: (() -> Unit)? = null
) = CompositionLocalProvider(LocalContentColor provides ComposeColor.White) {
    // One inset serves as both the column's horizontal padding and the gap above the logo.
    val paddingValue = 16.dp
    val backgroundColor = ComposeColor(
        android.graphics.Color.parseColor(
            ABOUT_ROUTE_LOGO_BG
        )
    )
    // Underlined link text; clicking it triggers onStop
    val linkText = buildAnnotatedString {
        // The span sets white and underline itself, and the Text below also passes white. Both
        // must change together to recolour the link.
        withStyle(SpanStyle(color = ComposeColor.White, textDecoration = TextDecoration.Underline)) {
            append(stringResource(R.string.about_link_text))
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = paddingValue)
    ) {
        // Fit keeps the logo's aspect ratio inside the full width, and wrapContentHeight lets the
        // height follow the scaled image.
        Image(
            painter = painterResource(id = logoRes),
            contentDescription = "Logo",
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = paddingValue)
                .wrapContentHeight(),
            contentScale = ContentScale.Fit
        )

        Spacer(modifier = Modifier.height(8.dp))

        Button(
            onClick = { onStart?.invoke() },
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(backgroundColor = backgroundColor, contentColor = ComposeColor.Black)
        ) {
            Text(text = stringResource(R.string.about_button_text))
        }

        // weight(1f) gives the list only the height left after the logo, spacer and button, so
        // those stay in place while the list scrolls.
        LazyColumn(
            modifier = Modifier.weight(1f),
            contentPadding = PaddingValues(top = 20.dp)
        ) {
            item {
                // When onStop is null, a tap still shows the click indication but calls nothing.
                Text(
                    text = linkText,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onStop?.invoke() },
                    color = ComposeColor.White,
                    textAlign = TextAlign.Center,
                    style = AppTextStyles.linkTextStyle
                )
            }
            // These texts set no colour, so they take white from the CompositionLocalProvider.
            // They appear in the order of these item calls.
            item {
                Text(text = stringResource(R.string.about_description))
            }
            item {
                Text(text = stringResource(R.string.about_version))
            }
            item {
                Text(text = stringResource(R.string.about_copyright))
            }
            item {
                Text(text = stringResource(R.string.about_contact))
            }
            item {
                Text(text = stringResource(R.string.about_terms))
            }
        }
    }
}

/**
 * The button (onStart) calls event.onTermsClick and the underlined link (onStop) calls
 * event.onPrivacyPolicyClick. Both lambdas are created again on each recomposition.
 */
@Composable
fun UIAboutNaviKingScreenRoute(
    logoRes: Int,
    event: Listener
) {
    val onStart = { event.onTermsClick() }
    val onStop = { event.onPrivacyPolicyClick() }

    UIAboutNaviKingScreen(
        logoRes = logoRes,
        onStart = onStart,
        onStop = onStop
    )
}
