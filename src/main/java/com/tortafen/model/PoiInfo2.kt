/*
 * An immutable point of interest with place names, coordinates and codes.
 */
package com.tortafen.model

class PoiInfo2(
    val city: String,
    val town: String,
    val latitude: Double,
    val longitude: Double,
    val name: String,
    val catg: String,
    val ukCode: String,
    val type: Int
)
