/*
 * Marks a process as either idle or finished, with no payload.
 */
package app.dialog

sealed class ProcessState {
    object Idle : ProcessState()
    object Finished : ProcessState()
}
