package app.search2

import androidx.compose.material.DismissValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.SwipeableState

/**
 * Reads state.currentValue on every call, not once at construction.
 */
@OptIn(ExperimentalMaterialApi::class)
internal class DismissStateProvider2(private val state: SwipeableState<DismissValue>) : () -> DismissValue {
    override fun invoke(): DismissValue = state.currentValue
}
