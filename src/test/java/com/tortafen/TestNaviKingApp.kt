package com.tortafen

import androidx.lifecycle.ViewModelProvider
import app.history.FavoritesDatabase
import com.google.firebase.FirebaseApp
import com.tortafen.utility.FavoritesManager

/**
 * Robolectric creates this in the place of the manifest's NaviKingApp (it looks for "Test" + the
 * application's name). On a device the Firebase libraries' FirebaseInitProvider sets up FirebaseApp
 * before Application.onCreate; Robolectric creates manifest providers only after it, so this does
 * that one step first and then runs NaviKingApp's own start. The view models' application factory
 * is one a process and keeps the application it was first given; each test has its own
 * application, so each starts with none. The favourites store is one a process too: its database,
 * opened by an earlier test's application, is closed when that test ends, so each application gets
 * a store of its own (its manager and the database that the manager opens for it).
 */
class TestNaviKingApp : NaviKingApp() {
    override fun onCreate() {
        fun set(owner: Class<*>, field: String, value: Any?) = owner.getDeclaredField(field).apply { isAccessible = true }.set(null, value)
        set(ViewModelProvider.AndroidViewModelFactory::class.java, "_instance", null)
        set(FavoritesDatabase::class.java, "dbDirectory", null)
        set(FavoritesDatabase::class.java, "instance", null)
        set(FavoritesManager::class.java, "database", null)
        set(FavoritesManager::class.java, "instance", FavoritesManager(this))
        FirebaseApp.initializeApp(this)
        super.onCreate()
    }
}
