package app.search2

import ll.i0_2
import o0.f0_2
import o0.k2_2

// Swipes the row back to its resting place once it is no longer the selected one.
internal class SwipeResetEffect(private val active: Boolean, private val state: k2_2<f0_2>) :
    suspend (i0_2) -> Unit {
    /**
     * Does nothing while this row is the selected one.
     */
    override suspend fun invoke(scope: i0_2) {
        if (!active) {
            // The check skips the j call when the row is already at Default.
            if (state.o() != f0_2.Default) {
                state.j(f0_2.Default)
            }
        }
    }
}
