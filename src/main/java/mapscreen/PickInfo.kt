package mapscreen

import com.tortafen.engine.model.KwPosition

/**
 * The road or place picked on the map: the road's name, the name a favourite gets when none is
 * typed, where it is, and the address text shown for it (empty for a bare coordinate).
 */
data class PickInfo(
    val roadName: String?,
    val defaultName: String,
    val wgs84Position: KwPosition,
    val displayedText: String?,
)
