/*
 * Holds mutable map settings for touch input and routing mode.
 */
package com.tortafen.widget

data class MapOptions(
    var touchable: Boolean = true,
    var isRoutingMode: Boolean = false
)
