package com.tortafen.ui.demo

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.lifecycle.lifecycleScope
import android.widget.Toast
import app.navi.ext.GpsLogHelper
import app.navi2.NaviBridge
import app.plan.detail.MyTripDetailLocalDataSource
import app.plan.detail.MyTripListLocalDataSource
import app.plan.detail.TripListLocalSource
import app.plan.detail.TripRepository
import app.trip.plan.RecommendResult
import com.tortafen.ui.navi.UiDebugRouteListActivity
import com.tortafen.utility.AppSettings
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Developer demo menu: a plain list of the demo actions in this package, each run on tap.
 */
class UIDemoActivity : HiltBaseDemoActivity() {

    lateinit var myTripDetailLocalDataSource: MyTripDetailLocalDataSource
    lateinit var myTripLocalDataSource: MyTripListLocalDataSource
    lateinit var suggestedTripDetailLocalDataSource: TripRepository
    lateinit var suggestedTripLocalDataSource: TripListLocalSource

    private var adminNamesJob: Job? = null

    companion object {
        private const val TAG = "UIDemoActivity"

        @JvmStatic
        fun start(context: Context): Intent = Intent(context, UIDemoActivity::class.java)

        /** The code names none; this one is typable in the phone-search box (digits and '.'). */
        private const val DEBUG_CODE = "0000.0000"

        /** The phone-search box hands every typed text here; only DEBUG_CODE opens the menu. */
        @JvmStatic
        fun onDebugCodeEntered(context: Context, debugCode: String?) {
            if (debugCode == DEBUG_CODE) context.startActivity(start(context))
        }
    }

    override fun getLayoutResId(): Int = com.tortafen.naviking.telemetrics.R.layout.ui_compose_screen

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val actions: List<Pair<String, () -> Unit>> = listOf(
            "startDemo" to StartDemoAction(this), "closeApp" to CloseAppAction(this),
            "zoomIn" to ZoomInRef(this), "forZoom" to ForZoomRef(this), "makeCrash" to MakeCrashRef(this),
            "openGpsLog" to OpenGpsLogAction(this), "closeGpsLog" to CloseGpsLogAction(this),
            "deleteGpsLog" to DeleteGpsLogAction(this), "showDebugRouteList" to ShowDebugRouteListAction(this),
            "showComposeUi" to ShowComposeAction(this), "clearHasNewVersionFlag" to ClearHasNewVersionFlagAction(this),
            "clearShortcut" to ClearShortcutAction(this), "lastKnownPosition" to LastKnownPositionRef(this),
            "showDebugBar" to ShowDebugBarRef(this), "showProgressBarDialog" to ShowProgressBarDialogRef(this),
            "startAdminNamesPolling" to StartAdminNamesPollingAction(this),
            "stopAdminNamesPolling" to StopAdminNamesPollingAction(this),
            "turnOffBuildingTexture" to TurnOffBuildingTextureFunction(this),
        )
        val list = ListView(this)
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, actions.map { it.first })
        list.setOnItemClickListener { _, _, position, _ -> actions[position].second() }
        setContentView(list)
    }

    fun startDemo() { NaviBridge.startGuideDemo() }
    fun closeApp() { finishAffinity() }
    fun zoomIn() { NaviBridge.zoomIn() }
    fun forZoom() { NaviBridge.setDriveViewForZoom() }
    fun makeCrash() { throw RuntimeException("Demo crash") }
    fun openGpsLog() { GpsLogHelper.setLogEnabled(this, true) }
    fun closeGpsLog() { GpsLogHelper.setLogEnabled(this, false); GpsLogHelper.stopLogging() }
    fun deleteGpsLog() { java.io.File(GpsLogHelper.getLogDir(this)).listFiles()?.forEach { it.deleteRecursively() } }
    fun showDebugRouteList() { startActivity(Intent(this, UiDebugRouteListActivity::class.java)) }
    fun showComposeUi() { startActivity(Intent(this, UiDemoComposeUiActivity::class.java)) }
    fun clearHasNewVersionFlag() {
        AppSettings.DbUpdateFlags.setHasNewMapData(this, false)
        AppSettings.DbUpdateFlags.setHasNewVrData(this, false)
        Toast.makeText(this, "clearHasNewVersionFlag", Toast.LENGTH_SHORT).show()
    }
    fun clearShortcut() { androidx.core.content.pm.ShortcutManagerCompat.removeAllDynamicShortcuts(this) }
    fun getLastKnowPosition() { Log.d(TAG, "lastKnownPosition") }
    fun showDebugBar() { Log.d(TAG, "showDebugBar") }
    fun showProgressBarDialog() { AlertDialog.Builder(this).setView(android.widget.ProgressBar(this)).show() }
    fun startAdminNamesPolling() { adminNamesJob?.cancel(); adminNamesJob = lifecycleScope.launch { statusRefreshLoop(this@UIDemoActivity) } }
    fun stopAdminNamesPolling() { adminNamesJob?.cancel(); adminNamesJob = null }
    fun turnOffBuildingTexture() { Log.d(TAG, "turnOffBuildingTexture") }
    fun deleteRenderInfo() { Log.d(TAG, "deleteRenderInfo") }
    fun createRenderInfo() { Log.d(TAG, "createRenderInfo") }
    fun deleteFavoriteCache() { Log.d(TAG, "deleteFavoriteCache") }
    fun startVirtualScreen() { Log.d(TAG, "startVirtualScreen") }
    fun startKmptMain() { Log.d(TAG, "startKmptMain") }
    fun playSound() { Log.d(TAG, "playSound") }
    fun printRawPathList() { Log.d(TAG, "printRawPathList") }
    fun showGroupListUi() { Log.d(TAG, "showGroupListUi") }
    fun readProp() { Log.d(TAG, "readProp") }
    fun showTransactionDetail() { Log.d(TAG, "showTransactionDetail") }
    fun tmcFoundDistance() { Log.d(TAG, "tmcFoundDistance") }
    fun getMidPointData() { Log.d(TAG, "getMidPointData") }
    fun onShowSimpleDialog(result: RecommendResult) {
        AlertDialog.Builder(this).setMessage(result.toString()).setPositiveButton(android.R.string.ok, null).show()
    }
}
