/*
 * Bundles a search keyword with its map provider and submit trigger.
 */
package com.tortafen.car.navigation.car.screen

import app.car.screen.SubmitMode
import app.search2.MapProvider

internal data class WebSearchRequest(
    val keyword: String,
    val sourceType: MapProvider,
    val trigger: SubmitMode
)
