package sb

/** A service-area suggestion for the panel: the hint with its "{0}" placeholder, the text put in its place, and the page it links to. */
data class ServiceAreaInfo(
    val url: String?,
    val suggestHint: String?,
    val highlightText: String?,
)
