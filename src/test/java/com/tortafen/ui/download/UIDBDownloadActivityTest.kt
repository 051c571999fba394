package com.tortafen.ui.download

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import android.widget.ViewFlipper
import com.tortafen.NaviKing
import com.tortafen.WebApiRule
import com.tortafen.naviking.telemetrics.R
import com.tortafen.service.DownloadService
import com.tortafen.service.EngineService
import com.tortafen.ui.info.UIInfoVerUpdate
import com.tortafen.ui.navi.EngineStart
import com.tortafen.utility.MapStorageManager
import app.download3.DownloadClient
import com.tortafen.utility.MapVersion
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * DL-01: the splash with no map data asks to download; its button opens the download page, which
 * checks the server for map packs and offers them, or shows the no-response page when none answers.
 */
@RunWith(RobolectricTestRunner::class)
class UIDBDownloadActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()
    @get:Rule val api = WebApiRule()
    private val server get() = api.server

    @Before
    fun start() {
        // Robolectric runs no service by itself: the download client's bind connects to one made here.
        val bind = Intent(app, DownloadService::class.java)
        val service = Robolectric.buildService(DownloadService::class.java, bind).create().get()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.component, service.onBind(bind))
    }

    @After
    fun stop() {
        // What this test left in the process: the download client's binding and state, the map data.
        DownloadClient.getInstance().stopService(app)
        DownloadClient.getInstance().clearStatus()
        File(MapStorageManager.getMapRoot(app)).deleteRecursively()
        EngineService.setInstance(null)
    }

    private fun settle() = repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }

    /** The splash's download dialog, confirmed: the intent it starts. */
    private fun downloadIntentFromSplash(): Intent {
        val splash = Robolectric.buildActivity(NaviKing::class.java).setup().get()
        settle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        return shadowOf(splash).nextStartedActivity
    }

    private fun openDownloadPage(): UIDBDownloadActivity {
        val intent = downloadIntentFromSplash()
        assertEquals(UIDBDownloadActivity::class.java.name, intent.component?.className)
        val page = Robolectric.buildActivity(UIDBDownloadActivity::class.java, intent).setup().get()
        settle()
        return page
    }

    /**
     * DL-01, DL-02, ST-06, ST-07, ST-10: the offered pack is downloaded by the download service, unpacked
     * and moved into the map folder; the done dialog asks for a restart, and the splash of the next
     * start finds the map data, starts the engine and opens the first screen.
     */
    @Test
    fun downloadedMapPackLetsTheNextStartGoOn() {
        server.publishMapPack("99.0.0")
        val page = openDownloadPage()
        assertEquals(UIDBDownloadActivity.DownloadPage.DOWNLOAD.getCode(), page.findViewById<ViewFlipper>(R.id.viewFlipper).displayedChild)
        // The page shows the list of packs, each row with its name.
        val list = page.findViewById<ListView>(R.id.listView_download)
        assertTrue(page.findViewById<ViewFlipper>(R.id.viewFlipper).currentView === list)
        assertTrue(list.getChildAt(0).findViewById<TextView>(R.id.textViewName).width > 0)
        val button = page.findViewById<Button>(R.id.button)
        assertEquals(app.getString(R.string.confirm_to_download), button.text.toString())
        button.performClick()
        settle(); settle()
        val done = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.dialog_download_db_done_title), shadowOf(done).title.toString())
        assertEquals("99.0.0", MapVersion.getMapVersion(app))

        EngineStart.bindService(app)
        val splash = Robolectric.buildActivity(NaviKing::class.java).setup().get()
        settle(); settle()
        // The first screen of a first start: the version screen (ST-09), as no version is stored yet.
        assertEquals(UIInfoVerUpdate::class.java.name, shadowOf(splash).nextStartedActivity?.component?.className)
        assertTrue(EngineService.isEngineActive())
    }

    @Test
    fun noServerAnswerShowsNoResponsePage() {
        server.stop()
        val page = openDownloadPage()
        assertEquals(UIDBDownloadActivity.DownloadPage.NO_RESPONSE_DATA.getCode(), page.findViewById<ViewFlipper>(R.id.viewFlipper).displayedChild)
    }
}
