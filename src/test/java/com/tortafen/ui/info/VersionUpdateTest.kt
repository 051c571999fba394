package com.tortafen.ui.info

import android.os.Looper
import com.tortafen.ComposeScreen
import com.tortafen.NaviKing
import com.tortafen.OpeningActivity
import com.tortafen.naviking.telemetrics.R
import com.tortafen.service.EngineService
import com.tortafen.ui.login.UILoginMain
import com.tortafen.ui.navi.EngineStart
import com.tortafen.utility.AppSettings
import com.tortafen.utility.MapStorageManager
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * ST-09: after the installed version changed, the splash opens the version update screen once;
 * continuing stores the version and starts again from the launcher, and the next splash goes on.
 */
@RunWith(RobolectricTestRunner::class)
class VersionUpdateTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun clean() {
        File(MapStorageManager.getMapRoot(app)).deleteRecursively()
        EngineService.setInstance(null)
    }

    private fun nextScreenFromSplash(): String? {
        val splash = Robolectric.buildActivity(NaviKing::class.java).setup().get()
        repeat(60) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        return shadowOf(splash).nextStartedActivity?.component?.className
    }

    @Test
    fun changedVersionShowsUpdateScreenOnce() {
        // The installed version is the manifest's; the stored one is an earlier version's.
        AppSettings.setVersionUpdateTmAutoFunction(app, "0.9")
        EngineStart.prepareForSplash(app)

        assertEquals(UIInfoVerUpdate::class.java.name, nextScreenFromSplash())
        val screen = Robolectric.buildActivity(UIInfoVerUpdate::class.java, UIInfoVerUpdate.LAUNCHER.newIntent(app)).setup().get()
        assertEquals(app.getString(R.string.start_version_update_message, "1.0"), ComposeScreen.texts(screen)[1])
        ComposeScreen.click(screen, app.getString(R.string.start_version_update_continue))
        assertEquals(OpeningActivity::class.java.name, shadowOf(screen).nextStartedActivity?.component?.className)
        assertEquals("1.0", AppSettings.getVersionUpdateTmAutoFunction(app))

        // Shown once: the next start goes on to its first screen (sign-in: no account).
        assertEquals(UILoginMain::class.java.name, nextScreenFromSplash())
    }
}
