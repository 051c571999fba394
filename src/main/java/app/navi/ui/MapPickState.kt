package app.navi.ui

import com.tortafen.engine.struct.MAP_PICK_INFO

/** Pairs a pick id with its MAP_PICK_INFO. pickId == -1 means no pick. */
data class MapPickState(
    val pickId: Int,
    val info: MAP_PICK_INFO,
) {
    /**
     * This is set once at construction; only -1 counts as no pick.
     */
    val hasPick = pickId != -1
}
