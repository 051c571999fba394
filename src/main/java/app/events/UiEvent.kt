/*
 * One-off UI events: a toast message, a logout result, and subscription completion with optional
 * text.
 */
package app.events

sealed class UiEvent {
    data class ShowToast(val message: String) : UiEvent()
    data class LogoutResponse(val isSuccess: Boolean) : UiEvent()
    data class SubscriptionDone(val text: String?) : UiEvent()
}
