/*
 * Holds mutable map settings: touch and routing flags plus optional click and surface-size
 * callbacks.
 */
package com.tortafen.engine.ui

import androidx.annotation.Keep

@Keep
data class MapOptions(
    var touchable: Boolean = true,
    var isRoutingMode: Boolean = false,
    var onMapClick: ((Int, Int) -> Unit)? = null,
    var onAppSurfaceChanged: ((Int, Int) -> Unit)? = null
)
