package app.navi.ui

/** Service-area suggestion shown during guidance (name of the area and the suggested zone). */
data class PanelState(
    val name: String = "",
    val zone: String = "",
)
