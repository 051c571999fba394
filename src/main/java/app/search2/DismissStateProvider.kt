package app.search2

import o0.f0_2
import o0.k2_2

/**
 * Reads state.o() on every call, not once at construction.
 */
internal class DismissStateProvider(private val state: k2_2<f0_2>) : () -> f0_2 {
    override fun invoke(): f0_2 = state.o()
}
