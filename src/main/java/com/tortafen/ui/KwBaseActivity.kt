package com.tortafen.ui

import android.os.Bundle
import androidx.core.os.bundleOf
import analytics.AnalyticsLogger
import app.extensions.toTwd97
import com.tortafen.engine.model.KwPosition
import com.tortafen.model.NDB_RESULT_MIX
import com.tortafen.model.PlaceInfo2
import com.tortafen.model.TargetPoint
import com.tortafen.navi.MapActions
import com.tortafen.navi.TargetPointUtil
import com.tortafen.utility.FavoritesManager
import com.tortafen.utility.PoiItemHolder
import com.tortafen.utility.TripRecorder

/**
 * Base of the map screens. The layout comes from getLayoutId and is installed by
 * setCustomContentView; the start extras reach handleExtras. It keeps the screen's pick state
 * (poiSearch), its analytics category and trip recorder, and shows targets on the map.
 */
abstract class KwBaseActivity : NaviBaseActivity() {

    /** The place picked or searched on this screen, if any. */
    class PoiPickState {
        private var pickPoint: NDB_RESULT_MIX? = null
        private var position: KwPosition? = null

        fun hasSelectedPoi(): Boolean = pickPoint != null

        fun getPickPoint(): NDB_RESULT_MIX? = pickPoint

        fun setPickPoint(mix: NDB_RESULT_MIX?) {
            pickPoint = mix
        }

        fun getPickResult(): NDB_RESULT_MIX? = pickPoint

        fun getPosition(): KwPosition? = position

        fun setPosition(value: KwPosition?) {
            position = value
        }
    }

    val poiSearch = PoiPickState()

    var tripRecorder: TripRecorder? = null

    var naviStartTime: Long = 0L

    var gaCategory: String? = null

    /** The search mode the current target came from. */
    var searchMode: Int = 0

    val favoritesManager: FavoritesManager?
        get() = FavoritesManager.getInstance(this)

    var poiItemHolder: PoiItemHolder? = null

    private var actionListener: ActionChangeListener? = null

    abstract fun getLayoutId(): Int

    override fun getLayoutResId(): Int = getLayoutId()

    override fun setLayout(layoutResid: Int) {
        setCustomContentView(layoutResid)
    }

    open fun setCustomContentView(layoutId: Int) {
        setContentView(layoutId)
    }

    override fun parseArgs(args: Bundle?) {
        handleExtras(args)
    }

    /** The start extras; null when the screen was started without any. */
    open fun handleExtras(extras: Bundle?) {}

    open fun getPageViewName(): String? = null

    override fun getPageName(): String = getPageViewName() ?: super.getPageName()

    fun getPageId(): String = getPageName()

    open fun getCurrentPlaceInfo(): PlaceInfo2? = null

    open fun getPageTitle(): String = title?.toString() ?: ""

    open fun getPageSubtitle(): String = ""

    open fun usesDefaultToolbar(): Boolean = true

    /** Called instead of the default action-bar styling when usesDefaultToolbar is false. */
    open fun setupActionBar() {}

    override fun applyActionBarStyle() {
        if (usesDefaultToolbar()) super.applyActionBarStyle() else setupActionBar()
    }

    open fun isMapScreen(): Boolean = false

    /** Runs once the start extras are read. */
    override fun onReady() {}

    open fun onNaviInfoUpdated() {}

    /** Plans a route to the current destination; screens that route override this. */
    open fun planRoute(isReRoute: Boolean) {}

    fun registerListener(listener: ActionChangeListener?) {
        actionListener = listener
    }

    fun getActionListener(): ActionChangeListener? = actionListener

    fun setEntryType(type: Int) {
        entryType = EntryType.fromIndex(type)
    }

    /** Logs an analytics event named by eventRes under the category named by categoryRes. */
    fun sendEvent(categoryRes: Int, eventRes: Int) {
        sendGaEvent(getString(categoryRes), eventRes)
    }

    fun sendGaEvent(category: String?, eventRes: Int) {
        AnalyticsLogger.logEvent(this, getString(eventRes), bundleOf("category" to category))
    }

    /** Marks the target on the map and centres the map on it. */
    fun showTargetPoint(target: TargetPoint) {
        val location = target.toTwd97()
        MapActions.showPoint(location, target.targetName.orEmpty(), "", target.roadId)
        MapActions.moveToPoint(location)
    }

    /** Makes the picked result the destination and plans a route to it. */
    fun startPathPlan(result: NDB_RESULT_MIX?) {
        result ?: return
        TargetPointUtil.getRouteState().pushDestination(TargetPointUtil.TargetPointFactory.fromSearchResult(result.dbResult, result.name))
        planRoute(false)
    }
}
