package app.search2

import androidx.compose.material.ExperimentalMaterialApi
import kotlinx.coroutines.CoroutineScope
import androidx.compose.material.DismissValue
import androidx.compose.material.SwipeableState

// Swipes the row back to its resting place once it is no longer the selected one.
@OptIn(ExperimentalMaterialApi::class)
internal class ResetEffect(private val active: Boolean, private val state: SwipeableState<DismissValue>) :
    suspend (CoroutineScope) -> Unit {
    /**
     * Does nothing while this row is active.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        if (!active) {
            // The check skips the j call when the row is already at Default.
            if (state.currentValue != DismissValue.Default) {
                state.animateTo(DismissValue.Default)
            }
        }
    }
}
