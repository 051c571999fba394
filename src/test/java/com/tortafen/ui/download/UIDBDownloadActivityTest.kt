package com.tortafen.ui.download

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import android.widget.ViewFlipper
import com.tortafen.NaviKing
import com.tortafen.OpeningActivity
import com.tortafen.WebApiRule
import com.tortafen.naviking.telemetrics.R
import com.tortafen.service.DownloadService
import com.tortafen.service.EngineService
import com.tortafen.ui.info.UIInfoVerUpdate
import com.tortafen.ui.navi.EngineStart
import com.tortafen.utility.MapStorageManager
import app.download3.DownloadClient
import app.download.AppDownloadInfo
import ui.download.DownloadListAdapter
import com.tortafen.utility.MapVersion
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast

/**
 * DL-01: the splash with no map data asks to download; its button opens the download page, which
 * checks the server for map packs and offers them, or shows the no-response page when none answers.
 */
@RunWith(RobolectricTestRunner::class)
class UIDBDownloadActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()
    @get:Rule val api = WebApiRule()
    private val server get() = api.server

    /** Robolectric runs no service by itself: the download client's bind connects to one made here. */
    @Before
    fun start() {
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
        assertEquals("尚未下載圖資", shadowOf(dialog).title.toString())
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
        server.publishMapPack("98.0.0")
        server.publishMapPack("99.0.0")
        val page = openDownloadPage()
        assertEquals(UIDBDownloadActivity.DownloadPage.DOWNLOAD.getCode(), page.findViewById<ViewFlipper>(R.id.viewFlipper).displayedChild)
        // The page shows the list of packs, each row with its name.
        val list = page.findViewById<ListView>(R.id.listView_download)
        assertTrue(page.findViewById<ViewFlipper>(R.id.viewFlipper).currentView === list)
        assertTrue(list.getChildAt(0).findViewById<TextView>(R.id.textViewName).width > 0)
        assertEquals("圖資", list.getChildAt(0).findViewById<TextView>(R.id.textViewName).text.toString())
        // Of two packs, the row offers the newest, the one installed below.
        assertEquals("99.0.0", list.getChildAt(0).findViewById<TextView>(R.id.textViewVersion).text.toString())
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

    /**
     * DL-01, DL-02: with an older map installed, the offered pack is downloaded and waits in the temp
     * folder; the next start from the launcher, in a new process, moves it into the map folder, drops
     * the temp data, says so and goes on to its first screen.
     */
    @Test
    fun mapUpdateLandsOnTheNextStart() {
        val map = File(MapStorageManager.getMapRoot(app), "MAP").apply { mkdirs() }
        File(map, "Release Note.txt").writeText("2033.06\n")
        File(map, "NKData.dat").writeText("old\n")
        File(map, "check_file_necessary").writeText("MAP/NKData.dat\n")
        server.publishMapPack("2034.01")
        // On Wi-Fi: on a mobile connection the page asks first.
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        val network = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(network).setNetworkCapabilities(network.activeNetwork, wifi)
        // The download screen as the settings open it for a map update.
        val page = Robolectric.buildActivity(UIDBDownloadActivity::class.java, UIDBDownloadActivity.createIntent(app, 4, 2)).setup().get()
        settle()
        page.findViewById<Button>(R.id.button).performClick()
        settle(); settle()
        assertEquals(app.getString(R.string.dialog_download_db_done_title), shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).title.toString())
        assertEquals("2033.06", MapVersion.getMapVersion(app))

        // A new process (the Restart button's killProcess): a new download service, none of the download
        // client's state or binding, no cached paths.
        DownloadClient.getInstance().stopService(app)
        DownloadClient.getInstance().resetEngine()
        MapStorageManager.resetPaths(app)
        start()
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.POST_NOTIFICATIONS)
        app.getSharedPreferences("NaviKing2_Settings", 0).edit().putBoolean("DeclareScreen", true).commit()
        val start = shadowOf(Robolectric.buildActivity(OpeningActivity::class.java).setup().get()).nextStartedActivity
        assertEquals(NaviKing::class.java.name, start.component?.className)
        EngineStart.bindService(app)
        val splash = Robolectric.buildActivity(NaviKing::class.java, start).setup().get()
        settle(); settle()
        assertEquals("2034.01", MapVersion.getMapVersion(app))
        assertFalse(File(MapStorageManager.MapPaths.getTempPath(app)).exists())
        assertEquals(app.getString(R.string.map_data_updating), ShadowToast.getTextOfLatestToast())
        assertEquals(UIInfoVerUpdate::class.java.name, shadowOf(splash).nextStartedActivity?.component?.className)
    }

    /** A row that showed a group with an intro, recycled for a group without one, loses the faded divider. */
    @Test
    fun recycledRowDropsTheIntroLook() {
        val groups = listOf(listOf(AppDownloadInfo(category = 0, intro = "新版")), listOf(AppDownloadInfo(category = 0)))
        val adapter = DownloadListAdapter(app, groups)
        val row = adapter.getView(1, adapter.getView(0, null, null), null)
        assertEquals(1f, row.findViewById<View>(R.id.imageView_divider).alpha, 0f)
    }

    @Test
    fun noServerAnswerShowsNoResponsePage() {
        server.stop()
        val page = openDownloadPage()
        assertEquals(UIDBDownloadActivity.DownloadPage.NO_RESPONSE_DATA.getCode(), page.findViewById<ViewFlipper>(R.id.viewFlipper).displayedChild)
    }
}
