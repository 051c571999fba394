package com.tortafen.utility

import com.tortafen.waitFor
import app.account.billing.LoginMethod
import app.auth.WebApi
import com.tortafen.model.PlaceInfo2
import com.tortafen.WebApiRule
import org.junit.Assert.assertTrue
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

    /**
     * Syncs as the favourites list's refresh does and lets the sync finish: a new favourite has its
     * uuid before any sync, and a sync still storing the server's reply would bring a cleared
     * favourite back (into the next test's store too).
     */
    private fun sync() {
        var done = false
        MemberNavigationHelper.refresh(app, 5, object : TaskCallback {
            override fun onSuccess() { done = true }
            override fun onFailure() {}
            override fun onProgress(fileCount: Long, progress: Int) {}
        })
        waitFor { done }
    }

    @Test
    fun favoriteGoesUpComesBackAndItsDeletionGoesUp() {
        server.addMember(phone, "Tester", "abc12345")
        WebApi.Login.login(app, LoginMethod.PHONE, phone, "abc12345", null)
        MemberNavigationHelper.saveMember(app, WebApi.MemberApi.getAccount(app).result)
        val favorites = FavoritesManager.getInstance(app)
        FavoritesManager.FavoriteStore.addItem(app, PlaceInfo2().apply { name = "Synced place"; setLocation(25.0336, 121.5648) })
        sync()
        assertTrue("Synced place" in onServer() && syncedOnDevice())

        // A device that lost its favourites (and its last sync) gets them back.
        FavoritesManager.FavoriteStore.clearAll(app)
        FavoritesManager.saveLastSyncTime(-1L)
        sync()
        assertTrue(syncedOnDevice())

        val saved = onDevice().single { it.name == "Synced place" }
        FavoritesManager.removeItemEverywhere(app, saved)
        MemberNavigationHelper.uploadItems(app, arrayListOf(saved), favorites, false)
        waitFor { "Synced place" !in onServer() }
    }
}
