package app.car.screen

import com.tortafen.engine.struct.NDB_RESULT

/**
 * Pairs a field name with the search results found for it.
 */
internal data class OtherFieldResult(
    val field: String,
    val list: List<NDB_RESULT>
)
