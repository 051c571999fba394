package com.tortafen.utility

import com.tortafen.waitFor
import app.account.billing.LoginMethod
import app.auth.WebApi
import com.tortafen.model.PlaceInfo2
import com.tortafen.WebApiRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** FAV-08: a member's favourite goes up with a sync, comes back to a device that lost it, and its deletion goes up. */
@RunWith(RobolectricTestRunner::class)
class FavoritesSyncTest {
    @get:Rule val api = WebApiRule()
    private val server get() = api.server
    private val app get() = RuntimeEnvironment.getApplication()
    private val phone = "0912345678"

    /** Names of the favourites the server keeps for the member (earlier tests may leave favourites on the device). */
    private fun onServer() = server.held("NaviKingFavoritesSync/$phone").map { it.asJsonObject["POIName"].asString }

    private fun onDevice() = FavoritesManager.FavoriteStore.loadItems(app).map { it as PlaceInfo2 }

    private fun syncedOnDevice() = onDevice().singleOrNull { it.name == "Synced place" }?.tag?.isNotEmpty() == true

    @Test
    fun favoriteGoesUpComesBackAndItsDeletionGoesUp() {
        server.addMember(phone, "Tester", "abc12345")
        WebApi.Login.login(app, LoginMethod.PHONE, phone, "abc12345", null)
        MemberNavigationHelper.saveMember(app, WebApi.MemberApi.getAccount(app).result)
        val favorites = FavoritesManager.getInstance(app)
        FavoritesManager.FavoriteStore.addItem(app, PlaceInfo2().apply { name = "Synced place"; setLocation(25.0336, 121.5648) })
        MemberNavigationHelper.syncNow(app, false)
        // Each sync is let finish (the device holds the server's copy alone): one still running would bring the favourite back a second time.
        waitFor { "Synced place" in onServer() && syncedOnDevice() }

        // A device that lost its favourites (and its last sync) gets them back.
        FavoritesManager.FavoriteStore.clearAll(app)
        FavoritesManager.saveLastSyncTime(-1L)
        MemberNavigationHelper.syncNow(app, false)
        waitFor { syncedOnDevice() }

        val saved = onDevice().single { it.name == "Synced place" }
        FavoritesManager.removeItemEverywhere(app, saved)
        MemberNavigationHelper.uploadItems(app, arrayListOf(saved), favorites, false)
        waitFor { "Synced place" !in onServer() }
    }
}
