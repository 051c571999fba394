/*
 * Helpers for showing an image asynchronously: clamping values into layout constraints, turning a
 * model into an image request, converting sizes and scale modes, and merging optional callbacks or
 * painters into one function. combineCallbacks and wrapPainterTransform both build a lambda that
 * branches on the State subtype. Neither builds one when every input is null. requestOf reads
 * LocalContext, so it can only run inside composition.
 */
package coil.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize
import coil.compose.AsyncImagePainter.State
import coil.request.ImageRequest
import coil.request.NullRequestDataException
import coil.size.Scale
import kotlin.math.roundToInt

/*
Helper functions
 */

private val ZERO_OFFSET = Constraints.fixed(0, 0)

/**
 * Keeps value within the width bounds. With minWidth 0 and maxWidth 100, 150 becomes 100 and -5
 * becomes 0.
 */
internal fun clampX(offset: Constraints, value: Float) =
    value.coerceIn(offset.minWidth.toFloat(), offset.maxWidth.toFloat())

internal fun clampY(offset: Constraints, value: Float) =
    value.coerceIn(offset.minHeight.toFloat(), offset.maxHeight.toFloat())

internal fun zeroOffset() = ZERO_OFFSET

internal fun combineCallbacks(
    onLoading: ((State) -> Unit)?,
    onSuccess: ((State) -> Unit)?,
    onError: ((State) -> Unit)?
): ((State) -> Unit)? {
    // With no callbacks at all the result is null rather than a lambda that does nothing.
    if (onLoading == null && onSuccess == null && onError == null) {
        return null
    }
    return {
        // A state of any other kind invokes nothing.
        when (it) {
            is State.Loading -> onLoading?.invoke(it)
            is State.Success -> onSuccess?.invoke(it)
            is State.Error -> onError?.invoke(it)
        }
    }
}

@Composable
internal fun requestOf(model: Any?) =
    when (model) {
        is ImageRequest -> model
        else -> ImageRequest.Builder(LocalContext.current).data(model).build()
    }

/**
 * Rounds each side to the nearest whole number, so 10.4 x 10.6 becomes 10 x 11.
 */
internal fun Size.toDpSize() = IntSize(width.roundToInt(), height.roundToInt())

internal fun ContentScale.toScale() =
    when (this) {
        // Fit and Inside keep the whole image within the bounds, so they map to FIT; every other
        // mode, such as Crop, maps to FILL.
        ContentScale.Fit, ContentScale.Inside -> Scale.FIT
        else -> Scale.FILL
    }

internal fun wrapPainterTransform(
    placeholder: Painter?,
    error: Painter?,
    fallback: Painter?
): (State) -> State {
    // With no replacement painters the default transform is used unchanged.
    if (placeholder == null && error == null && fallback == null)
        return AsyncImagePainter.DefaultTransform

    return { state ->
        when (state) {
            is State.Loading -> placeholder?.let { state.copy(painter = it) } ?: state
            // a request without data gets the fallback painter, any other failure the error painter
            is State.Error -> if (state.result.throwable is NullRequestDataException) {
                fallback?.let { state.copy(painter = it) } ?: state
            } else {
                error?.let { state.copy(painter = it) } ?: state
            }
            else -> state
        }
    }
}
