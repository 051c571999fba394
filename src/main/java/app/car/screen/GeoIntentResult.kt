/*
 * Pairs a display name with NDB_RESULT entries; both default to empty.
 */
package app.car.screen

import com.tortafen.engine.struct.NDB_RESULT

data class GeoIntentResult(
    val displayName: String = "",
    val list: List<NDB_RESULT> = emptyList()
)
