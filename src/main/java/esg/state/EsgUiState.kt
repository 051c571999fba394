/*
 * Screen state for the emissions dialog, with preformatted text fields that default to empty.
 */
package esg.state

data class EsgUiState(
    val isBusinessUser: Boolean = false,
    val isPhoneDevice: Boolean = true,
    val time: String = "",
    val distance: String = "",
    val carbonEmissions: String = "",
    val unit: String = "",
    val showEsgDialog: Boolean = false
)
