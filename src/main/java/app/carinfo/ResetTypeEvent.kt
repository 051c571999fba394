/*
 * The closed set of events ResetEventCollector handles: a toast, a dialog carrying new and old
 * type, and its dismissal.
 */
package app.carinfo

sealed class ResetTypeEvent {
    data class ShowToast(val message: String, val showInNavi: Boolean) : ResetTypeEvent()
    data class ShowResetTypeDialog(val newType: Int, val oldType: Int) : ResetTypeEvent()
    data object DismissResetTypeDialog : ResetTypeEvent()
}
