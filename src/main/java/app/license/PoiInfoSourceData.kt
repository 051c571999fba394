package app.license

// ── Normalized result shared across all mappers ──────────────────────────────

data class PoiInfoSourceData(
    val sourceType: SearchResultType,
    val name: String = "",
    val address: String = "",
    val telephone: String = "",
    val categoryName: String = "",
    val ubCode: String = "",
    val roadId: Int = 0,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val isPoi: Boolean = true,
)
