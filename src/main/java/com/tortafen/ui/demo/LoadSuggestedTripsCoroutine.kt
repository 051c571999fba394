/*
 * Loads suggested trips and then initializes the suggested trip detail source, which runs only
 * after loadAll returns normally.
 */
package com.tortafen.ui.demo

class LoadSuggestedTripsCoroutine(
    private val activity: UIDemoActivity
) {

    suspend operator fun invoke() {

        activity.suggestedTripLocalDataSource.loadAll()
        activity.suggestedTripDetailLocalDataSource.initialize()
    }
}
