/*
 * Unit callback that passes each call on to the activity's deleteFavoriteCache method.
 */
package com.tortafen.ui.demo

class DeleteFavoriteCacheRef(
    private val activity: UIDemoActivity
) : () -> Unit {

    override fun invoke() {
        activity.deleteFavoriteCache()
    }
}
