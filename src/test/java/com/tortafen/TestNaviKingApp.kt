package com.tortafen

import com.google.firebase.FirebaseApp

/**
 * Robolectric creates this in the place of the manifest's NaviKingApp (it looks for "Test" + the
 * application's name). On a device the Firebase libraries' FirebaseInitProvider sets up FirebaseApp
 * before Application.onCreate; Robolectric creates manifest providers only after it, so this does
 * that one step first and then runs NaviKingApp's own start.
 */
class TestNaviKingApp : NaviKingApp() {
    override fun onCreate() {
        FirebaseApp.initializeApp(this)
        super.onCreate()
    }
}
