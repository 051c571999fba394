package app.group.list

import ll.i0_2
import o0.k1_2

/**
 * Suspending block that runs the suspending call of [resetState].
 */
internal fun StateSyncEffect(resetState: k1_2): suspend i0_2.() -> Unit = {
    resetState.i()
}
