/*
 * Suspending action that awaits getAll on the activity's myTripLocalDataSource and discards the
 * result.
 */
package com.tortafen.ui.demo

class LoadMyTripOnceCoroutine(
    private val activity: UIDemoActivity
) {

    suspend operator fun invoke() {

        activity.myTripLocalDataSource.getAll()
    }
}
