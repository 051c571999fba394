package com.tortafen

import android.Manifest
import android.content.Intent
import com.tortafen.service.DownloadService
import com.tortafen.ui.UIDeclareActivity
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.UiPermissionActivity
import com.tortafen.utility.MapStorageManager
import com.tortafen.utility.MapVersion
import com.tortafen.utility.navi.caller.CallerManager
import app.navi.ext.ExternalIntentHandler
import app.shortcut.ShortcutState
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * ST-01, ST-03..ST-06: Android creates the manifest's NaviKingApp, and the launcher screen sends a
 * first start to the permission screen, then to the terms, and an accepted start on to the splash.
 */
@RunWith(RobolectricTestRunner::class)
class StartChainTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun nextScreenFromLauncher(): String? {
        // Robolectric runs no service by itself: a bind to the download service connects to one
        // created here, as Android's bind creates and connects it.
        val intent = Intent(app, DownloadService::class.java)
        val service = Robolectric.buildService(DownloadService::class.java, intent).create().get()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.component, service.onBind(intent))
        val activity = Robolectric.buildActivity(OpeningActivity::class.java).setup().get()
        return shadowOf(activity).nextStartedActivity?.component?.className
    }

    private fun grantStartPermissions() = shadowOf(app).grantPermissions(
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.POST_NOTIFICATIONS,
    )

    @Test
    fun applicationIsNaviKingApp() {
        assertTrue(app is NaviKingApp)
    }

    @Test
    fun firstStartAsksForPermissions() {
        assertEquals(UiPermissionActivity::class.java.name, nextScreenFromLauncher())
        // The permission screen says in words what it asks for.
        Robolectric.buildActivity(UiPermissionActivity::class.java).setup()
        assertEquals("請允許所需權限，才能繼續使用", shadowOf(ShadowDialog.getLatestDialog() as android.app.AlertDialog).message.toString())
    }

    /** Each view is shown (an empty text is 0 px wide). */
    private fun shown(root: View, vararg ids: Int) = ids.forEach { assertTrue(root.findViewById<View>(it).width > 0) }

    @Test
    fun grantedStartShowsTermsUntilAccepted() {
        grantStartPermissions()
        assertEquals(UIDeclareActivity::class.java.name, nextScreenFromLauncher())
        // The terms screen's links and buttons show; disagree asks to return or exit, and return goes back.
        val terms = Robolectric.buildActivity(UIDeclareActivity::class.java).setup().get()
        shown(terms.window.decorView, R.id.tv_registration_terms, R.id.tv_privacy_policy, R.id.btn_agree, R.id.btn_disagree)
        terms.findViewById<View>(R.id.btn_disagree).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val disagree = ShadowDialog.getLatestDialog()
        shown(disagree.window!!.decorView, R.id.btn_return_to_declare, R.id.btn_exit_declare)
        disagree.findViewById<View>(R.id.btn_return_to_declare).performClick()
        assertFalse(disagree.isShowing)
    }

    /** ST-06: a start after the terms changed shows the splash's terms-update dialog; its disagree asks to return or exit. */
    @Test
    fun splashShowsTheTermsUpdate() {
        Robolectric.buildActivity(NaviKing::class.java, Intent(app, NaviKing::class.java).putExtra("extra_show_declare_update", true)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val update = ShadowDialog.getShownDialogs().first { it.findViewById<View>(R.id.btn_declare_update_agree) != null }
        shown(update.window!!.decorView, R.id.tv_declare_update_naviking_terms, R.id.tv_declare_update_privacy_policy, R.id.btn_declare_update_agree, R.id.btn_declare_update_disagree)
        update.findViewById<View>(R.id.btn_declare_update_disagree).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The splash's own start (its map-data check) may show its dialog meanwhile.
        shown(ShadowDialog.getShownDialogs().first { it.findViewById<View>(R.id.btn_return_to_declare) != null }.window!!.decorView, R.id.btn_return_to_declare, R.id.btn_exit_declare)
    }

    @Test
    fun acceptedTermsGoOnToTheSplash() {
        grantStartPermissions()
        app.getSharedPreferences("NaviKing2_Settings", 0).edit().putBoolean("DeclareScreen", true).commit()
        val next = nextScreenFromLauncher()
        assertTrue(next, next == NaviKing::class.java.name || next == Android11StorageActivity::class.java.name)
    }

    /**
     * ST-08: an earlier install's map and user data in the shared storage are copied into the app's
     * own storage, and the start goes on from the launcher to the splash, which now finds the map.
     */
    @Test
    fun earlierInstallDataIsCopiedIntoAppStorage() {
        grantStartPermissions()
        app.getSharedPreferences("NaviKing2_Settings", 0).edit().putBoolean("DeclareScreen", true).commit()
        // A new process: no storage paths, caller, shared place or shortcut that earlier tests left.
        MapStorageManager.resetPaths(app)
        File(MapStorageManager.getMapRoot(app)).deleteRecursively()
        CallerManager.clearCaller()
        ExternalIntentHandler.clear()
        ShortcutState.clear()
        val shared = File(MapStorageManager.getInstance(app).getFallbackStorage(app))
        File(shared, "LocalKingUserData").mkdirs()
        File(shared, "LocalKingMap/MAP").mkdirs()
        File(shared, "LocalKingMap/MAP/Release Note.txt").writeText("98.0.0\n")
        try {
            assertEquals(Android11StorageActivity::class.java.name, nextScreenFromLauncher())
            val screen = Robolectric.buildActivity(Android11StorageActivity::class.java).setup()
            val copy = screen.get()
            // The screen's buttons are platform Buttons inside the Compose screen (LegacyButton).
            val text = app.getString(R.string.start_android11_storage_copy)
            fun find(view: View): View? = if (view is Button && view.text == text) view
                else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
            find(copy.window.decorView)!!.performClick()
            // One task at a time: the progress circle shown while copying asks for frames without end.
            repeat(5000) { if (!copy.isFinishing) { shadowOf(Looper.getMainLooper()).runOneTask(); Thread.sleep(1) } }
            screen.pause().stop().destroy()
            assertEquals("98.0.0", MapVersion.getMapVersion(app))
            assertEquals(NaviKing::class.java.name, nextScreenFromLauncher())
        } finally {
            File(shared, "LocalKingUserData").deleteRecursively()
            File(shared, "LocalKingMap").deleteRecursively()
            File(MapStorageManager.getMapRoot(app)).deleteRecursively()
        }
    }
}
