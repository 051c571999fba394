package com.tortafen

import androidx.lifecycle.ViewModelProvider
import com.google.firebase.FirebaseApp

/**
 * Robolectric creates this in the place of the manifest's NaviKingApp (it looks for "Test" + the
 * application's name). On a device the Firebase libraries' FirebaseInitProvider sets up FirebaseApp
 * before Application.onCreate; Robolectric creates manifest providers only after it, so this does
 * that one step first and then runs NaviKingApp's own start. The view models' application factory
 * is one a process and keeps the application it was first given; each test has its own
 * application, so each starts with none.
 */
class TestNaviKingApp : NaviKingApp() {
    override fun onCreate() {
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
        FirebaseApp.initializeApp(this)
        super.onCreate()
    }
}
