/*
 * Models a bottom sheet's collapsed or expanded position as swipeable state. It adds a collapsed
 * check, animated collapse and expand calls, and a saver so the sheet value survives state
 * restoration.
 */
package ui.compose.component

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.runtime.saveable.Saver
import app.resistance.SwipeableState
import app.resistance.nestedScrollConnection

internal class BottomSheetState(
    initialValue: SheetValue,
    animationSpec: AnimationSpec<Float>,
    confirmStateChange: (SheetValue) -> Boolean,
) : SwipeableState<SheetValue>(
        initialValue = initialValue,
        animationSpec = animationSpec,
        confirmStateChange = confirmStateChange,
    ) {

    /**
     * Created once for each state instance and kept for as long as that instance lives.
     */
    internal val stateHolder = nestedScrollConnection()

    val isCollapsed get() = currentValue == SheetValue.Collapsed

    suspend fun collapse() = animateTo(SheetValue.Collapsed)

    suspend fun expand() = animateTo(SheetValue.Expanded)

    companion object {
        // Only the current sheet value is saved, and restoring builds a new state from it with the
        // spec and callback given here.
        fun Saver(
            animationSpec: AnimationSpec<Float>,
            confirmStateChange: (SheetValue) -> Boolean,
        ) = Saver<BottomSheetState, SheetValue>(
            save = { it.currentValue },
            restore = { BottomSheetState(it, animationSpec, confirmStateChange) },
        )
    }
}
