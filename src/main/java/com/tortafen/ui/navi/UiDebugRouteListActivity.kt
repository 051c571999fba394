/*
 * Debug screen that lists the current route's turns from NaviGuidance and tracks which route part
 * navigation is on. One timer reloads the list every 5 s, creating the adapter on the first run
 * and updating it afterwards. A second timer starts after 5 s and runs every second: it shows the
 * part index in the title, marks it in the adapter and scrolls to the matching row. Both timers
 * run off the main thread and post their work with runOnUiThread; onDestroy cancels them. Volume
 * down turns auto-scroll off.
 */
package com.tortafen.ui.navi

import android.os.Bundle
import android.view.KeyEvent
import android.widget.ListView
import android.widget.Toast
import app.navi.guidance.TmcGuideInfo
import app.navi2.NaviBridge
import app.ui.list.RoutingDebugAdapter
import com.tortafen.naviking.telemetrics.R
import com.tortafen.navi.NaviGuidance
import com.tortafen.ui.NaviBaseActivity
import java.util.Timer
import kotlin.concurrent.timer

class UiDebugRouteListActivity : NaviBaseActivity() {

    private lateinit var routingList: List<TmcGuideInfo>
    /**
     * Turned off by volume down; nothing in this class turns it back on.
     */
    private var autoScroll = true
    private var reloadTimer: Timer? = null
    private var positionTimer: Timer? = null

    private lateinit var listAdapter: RoutingDebugAdapter
    private lateinit var listView: ListView

    companion object {
        private fun refreshPositionTask(activity: UiDebugRouteListActivity) = with(activity) {
            updateListPosition()
        }

        private fun reloadRouteListTask(activity: UiDebugRouteListActivity) = with(activity) {
            reloadRouteList()
        }
    }

    private fun getPartIndex(): Int {
        return NaviBridge.getCurrentPart()
    }

    private fun updateListPosition() {
        val partIndex = getPartIndex()
        title = "PartIndex:$partIndex"

        listAdapter.updateIndices(partIndex)
        listAdapter.notifyDataSetChanged()

        if (autoScroll) {
            // The list runs opposite to the part index: with 10 turns and part 3, the view scrolls
            // to row 6.
            val pos = getRouteList().count() - partIndex - 1
            listView.smoothScrollToPosition(pos)
        }
    }

    private fun getRouteList(): List<TmcGuideInfo> {
        return NaviGuidance.getTurns()
    }

    private fun reloadRouteList() {
        val partIndex = getPartIndex()
        routingList = getRouteList()

        // The first reload creates and attaches the adapter; later reloads only replace its data
        // and part index.
        if (this::listAdapter.isInitialized.not()) {
            listAdapter = RoutingDebugAdapter(this, routingList, partIndex)
            listView.adapter = listAdapter
        } else {
            listAdapter.setRoutingList(routingList, getPartIndex())
        }

        listAdapter.notifyDataSetChanged()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_debug_route_list
    }

    override fun getPageName(): String {
        return ""
    }

    override fun parseArgs(savedInstanceState: Bundle?) = with(savedInstanceState) {
    }

    override fun initViews() {
        listView = findViewById(R.id.listViewTbt)
    }

    override fun onReady() {
        listView.setOnItemClickListener { _, _, _, _ -> }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        reloadTimer = timer(initialDelay = 0, period = 5000) {
            runOnUiThread { reloadRouteListTask(this@UiDebugRouteListActivity) }
        }

        // The 5 s delay lets the first reload, which runs at once, initialize listAdapter;
        // updateListPosition uses it without a check.
        positionTimer = timer(initialDelay = 5000, period = 1000) {
            runOnUiThread { refreshPositionTask(this@UiDebugRouteListActivity) }
        }
    }

    override fun onDestroy() {
        // Both timers are cancelled so no task posts to the activity after it is destroyed.
        reloadTimer?.cancel()
        reloadTimer = null
        positionTimer?.cancel()
        positionTimer = null
        super.onDestroy()
    }

    /**
     * 按鍵事件：音量上鍵組合路段 ID 字串，音量下鍵關閉自動捲動
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_UP -> {
                val roadIds = NaviGuidance.getRouteIds()
                var roadLog = ""
                roadIds.forEach { roadId ->
                    roadLog += "$roadId,"
                }
            }

            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                autoScroll = false
                Toast.makeText(this, "Auto Scroll off", Toast.LENGTH_LONG).show()
            }

            else -> {
                // Only the two volume keys are consumed; all other keys keep their default
                // handling.
                return super.onKeyUp(keyCode, event)
            }
        }

        return true
    }
}
