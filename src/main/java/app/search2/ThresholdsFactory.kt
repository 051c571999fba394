package app.search2

import o0.f0_2
import o0.f3_2
import o0.x0_2

internal object ThresholdsFactory : (f0_2, f0_2) -> f3_2 {
    override fun invoke(from: f0_2, to: f0_2): f3_2 {
        // Returns the same 0.5f for every pair of states and ignores from and to.
        return x0_2(0.5f)
    }
}
