/*
 * Holds two mutable map flags; toString prints the name MapOptions without the 2.
 */
package com.tortafen.ui

data class MapOptions2(
    var touchable: Boolean = true,
    var isRoutingMode: Boolean = false
) {
    override fun toString(): String {
        return "MapOptions(touchable=$touchable, isRoutingMode=$isRoutingMode)"
    }
}
