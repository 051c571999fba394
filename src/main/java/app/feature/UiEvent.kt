/*
 * Closed set of one-shot UI events; FinishApp is its only case.
 */
package app.feature

sealed class UiEvent {
    data object FinishApp : UiEvent()
}
