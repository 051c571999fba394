/*
 * Pairs a Twd97 map coordinate with its road name, address and road ID.
 */
package app.main

import com.tortafen.model.map.Twd97

data class MapViewPoint(
    val twd97: Twd97,
    val roadName: String,
    val address: String,
    val roadId: Int,
)
