/*
 * Suspending action that awaits one load call on the activity's myTripDetailLocalDataSource.
 */
package com.tortafen.ui.demo

class LoadMyTripDetailRetryCoroutine(
    private val activity: UIDemoActivity
) {

    suspend operator fun invoke() {

        activity.myTripDetailLocalDataSource.load()
    }
}
