/*
 * Draws a voice session header with a picture picked from three parallel image sets, one per
 * AmberStyle. The UiState chooses the picture, and for Busy the ViewState does too. A
 * ConstraintLayout layers the picture with a message text while Loading or a pulsing microphone
 * icon while Busy. The shared constraint helpers in this package place those overlays against the
 * picture's reference, and an infinite transition drives the microphone's alpha. Apart from that
 * animation, everything drawn comes from the parameters.
 */
package app.draritor.compose

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.tortafen.naviking.telemetrics.R
import app.display.amber.AmberStyle
import app.display.amber.AmberStyle.AMBER_AN_2
import app.display.amber.AmberStyle.AMBER_AN_3
import app.display.amber.AmberStyle.AMBER_AN_CLASSIC
import app.display.amber.AmberStyle.NONE
import guide.select.SearchViewModel
import guide.select.SearchViewModel.UiState
import guide.select.SearchViewModel.ViewState

/**
 * Only uiState is required; the defaults draw the classic image set, use the Normal variant for
 * Busy, and show an empty message while Loading.
 */
@Composable
fun VoiceSessionHeader(
    amber: AmberStyle = NONE,
    uiState: SearchViewModel.UiState,
    viewState: SearchViewModel.ViewState = SearchViewModel.ViewState.Normal(),
    message1: String = "",
) {

    // run returns its last expression, so imageResId is the id that amber selects below; all three
    // candidate ids are computed first even though only one is used.
    val imageResId = run {
        // Any UiState not listed falls to the same image as Empty.
        val classic =
            when (uiState) {
                // Idle and Offline share one image in every set.
                UiState.Idle -> R.drawable.voice_session_3_xinya
                UiState.Refreshing -> R.drawable.voice_session_6_xinya
                UiState.Stopped -> R.drawable.voice_session_8_xinya
                UiState.Empty -> R.drawable.voice_session_7_xinya
                is UiState.RouteControl -> R.drawable.voice_session_5_xinya
                UiState.Offline -> R.drawable.voice_session_3_xinya
                UiState.Loading -> R.drawable.voice_session_10_xinya
                // Only Busy depends on viewState; any other viewState falls back to the Normal
                // image.
                UiState.Busy -> when (viewState) {
                    is ViewState.Normal -> R.drawable.voice_session_9_a_xinya
                    is ViewState.Search -> R.drawable.voice_session_9_b_xinya
                    is ViewState.Select -> R.drawable.voice_session_9_c_xinya
                    else -> R.drawable.voice_session_9_a_xinya
                }

                UiState.Ready -> R.drawable.voice_session_2_xinya
                else -> R.drawable.voice_session_7_xinya
            }
        // Same mapping as classic, with the _2 variant of each image.
        val an2 =
            when (uiState) {
                UiState.Idle -> R.drawable.voice_session_3_xinya_2
                UiState.Refreshing -> R.drawable.voice_session_6_xinya_2
                UiState.Stopped -> R.drawable.voice_session_8_xinya_2
                UiState.Empty -> R.drawable.voice_session_7_xinya_2
                is UiState.RouteControl -> R.drawable.voice_session_5_xinya_2
                UiState.Offline -> R.drawable.voice_session_3_xinya_2
                UiState.Loading -> R.drawable.voice_session_10_xinya_2
                UiState.Busy -> when (viewState) {
                    is ViewState.Normal -> R.drawable.voice_session_9_a_xinya_2
                    is ViewState.Search -> R.drawable.voice_session_9_b_xinya_2
                    is ViewState.Select -> R.drawable.voice_session_9_c_xinya_2
                    else -> R.drawable.voice_session_9_a_xinya_2
                }

                UiState.Ready -> R.drawable.voice_session_2_xinya_2
                else -> R.drawable.voice_session_7_xinya_2
            }
        // Same mapping with the _3 variants; for example, Busy with a Search viewState gives
        // voice_session_9_b_xinya_3.
        val an3 =
            when (uiState) {
                UiState.Idle -> R.drawable.voice_session_3_xinya_3
                UiState.Refreshing -> R.drawable.voice_session_6_xinya_3
                UiState.Stopped -> R.drawable.voice_session_8_xinya_3
                UiState.Empty -> R.drawable.voice_session_7_xinya_3
                is UiState.RouteControl -> R.drawable.voice_session_5_xinya_3
                UiState.Offline -> R.drawable.voice_session_3_xinya_3
                UiState.Loading -> R.drawable.voice_session_10_xinya_3
                UiState.Busy -> when (viewState) {
                    is ViewState.Normal -> R.drawable.voice_session_9_a_xinya_3
                    is ViewState.Search -> R.drawable.voice_session_9_b_xinya_3
                    is ViewState.Select -> R.drawable.voice_session_9_c_xinya_3
                    else -> R.drawable.voice_session_9_a_xinya_3
                }

                UiState.Ready -> R.drawable.voice_session_2_xinya_3
                else -> R.drawable.voice_session_7_xinya_3
            }

        // The when has no else, so it compiles only while every AmberStyle value is listed; NONE
        // shares the classic set. Example: AMBER_AN_2 with Loading picks voice_session_10_xinya_2.
        when (amber) {
            NONE, AMBER_AN_CLASSIC -> classic
            AMBER_AN_2 -> an2
            AMBER_AN_3 -> an3
        }
    }

    // Pulsing alpha for the microphone icon
    val infiniteTransition = rememberInfiniteTransition(label = "")
    // Alpha runs linearly from 0.2 to 1 over 500 ms and then back, so one full pulse takes 1000
    // ms; the remembered transition keeps its phase across recompositions.
    val alpha by infiniteTransition.animateFloat(
        initialValue = 0.2f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            tween(500, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "",
    )

    ConstraintLayout {
        // All three references are created every time, even when the text or mic is not drawn.
        val (imgHeader, txtTitle, iconMic) = createRefs()
        Image(
            modifier = Modifier
                .constrainAs(imgHeader) {
                    // With all four edges linked and no size set, the image keeps its own size and
                    // is centered in the layout.
                    FillParentConstraints.applyConstraints(this)
                },
            painter = painterResource(id = imageResId),
            contentDescription = "",
        )
        // The message shows only in the Loading state, as at most two lines of 30 sp text cut off
        // with an ellipsis.
        if (uiState is UiState.Loading) Text(
            modifier = Modifier
                .constrainAs(txtTitle) {
                    // The text spans the image's width and is centered vertically; the 16 dp
                    // padding added after constrainAs insets it within that area on the start, end
                    // and bottom but not the top.
                    AnchoredConstraints(imgHeader).applyConstraints(this)
                }
                .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
            fontSize = 30.sp,
            text = message1,
            color = Color.Black,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )
        // The mic appears only while Busy, centered horizontally at the image's bottom and faded
        // by the pulsing alpha.
        if (uiState == UiState.Busy) Image(
            modifier = Modifier
                .constrainAs(iconMic) {
                    // The mic's bottom edge follows the imgHeader reference.
                    EndAnchoredConstraints(imgHeader).applyConstraints(this)
                }
                .alpha(alpha),
            painter = painterResource(id = R.drawable.voice_session_mic_xinya),
            contentDescription = "",
        )
    }
}
