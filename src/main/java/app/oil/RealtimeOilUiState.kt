/*
 * Immutable snapshot of the fuel price screen; text fields default to empty and flags to false
 * until data arrives.
 */
package app.oil

data class RealtimeOilUiState(
    val isLoading: Boolean = false,
    val isResponseFail: Boolean = false,
    val price92: String = "",
    val price95: String = "",
    val price98: String = "",
    val priceDiesel: String = "",
    val updateTime: String = "",
    val predictTitleValue: String = "",
    val title: String = "",
    val subtitle: String = ""
)
