/*
 * Sets a flag when a GROUP push arrives. The next runIfPending call runs the given action once and
 * then clears the flag; other push types and null are ignored.
 */
package app.event

import app.push.PushType

@Suppress("unused", "RedundantSuppression")
object GroupRunGate {

    private var pending: Boolean = false

    fun runIfPending(execute: () -> Unit) {
        if (pending) {
            execute()
            // The flag is cleared only after execute returns, so if the action throws, the flag
            // stays set and the next call runs it again.
            pending = false
        }
    }

    /**
     * Listen to [PushType.GROUP]
     */
    fun onEvent(pushType: PushType?) {
        if (pushType == PushType.GROUP) {
            pending = true
        }
    }
}
