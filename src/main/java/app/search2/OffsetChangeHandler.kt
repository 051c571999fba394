/*
 * Stores each reported size's width as a Float in the given state and ignores the height, so
 * IntSize(1080, 200) gives 1080f.
 */
package app.search2

import androidx.compose.ui.unit.IntSize
import androidx.compose.runtime.MutableState

internal class OffsetChangeHandler(private val actionState: MutableState<Float>) : (IntSize) -> Unit {
    override fun invoke(value: IntSize) {
        FuzzySearchMainLayout.setFloatState(actionState, value.width.toFloat())
    }
}
