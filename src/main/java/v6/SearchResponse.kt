package v6

/** One hit of the web fuzzy search. */
data class RemoteItem(
    val name: String?,
    val address: String?,
    val lat: Double,
    val lon: Double
)

/** The answer of a web fuzzy search; items is null when the server sent none. */
data class SearchResponse(
    val items: List<RemoteItem>?,
    val isSuccess: Boolean
)
