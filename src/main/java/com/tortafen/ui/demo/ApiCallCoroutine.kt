/*
 * Suspending action that creates a new GeoLinkRepository and awaits loadGeoData, discarding any
 * result.
 */
package com.tortafen.ui.demo

import geo.GeoLinkRepository

class ApiCallCoroutine {

    suspend operator fun invoke() {

        GeoLinkRepository().loadGeoData("")
    }
}
