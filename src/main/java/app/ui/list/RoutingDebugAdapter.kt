/*
 * Backs a debug list of TMC guide entries, showing each entry's text and TMC code on a
 * speed-coloured background. Two indices drive row highlighting. selectedIndex marks the first
 * entry whose parts equals the given value, and highlightIndex holds that entry's targIdx so that
 * rows sharing it are shaded. Both are recomputed at construction and on each setRoutingList or
 * updateIndices call.
 */
package app.ui.list

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import app.navi.guidance.TmcGuideInfo
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.widget.TmcSpeedView

class RoutingDebugAdapter(
    private val mContext: Context,
    private var routingList: List<TmcGuideInfo>?,
    highlightByPt: Int
) : BaseAdapter() {
    private var selectedIndex = 0
    private var highlightIndex = 0

    private val layoutInflatedId = R.layout.routing_debug_list
    /**
     * Created on the first getView, so building the adapter does not look up the system service.
     */
    private val inflater by lazy {
        createInflater()
    }

    init {
        updateIndices(highlightByPt)
    }

    private fun createInflater(): LayoutInflater {
        return mContext.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater
    }

    override fun getCount(): Int {
        return routingList?.count() ?: 0
    }

    override fun getItem(position: Int): TmcGuideInfo? {
        return routingList?.get(position)
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    override fun getItemId(position: Int): Long {
        return 0
    }

    // create a new View for each item referenced by the Adapter
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var currentView: View

        convertView?.let {
            currentView = convertView
        } ?: kotlin.run {
            currentView = inflater.inflate(layoutInflatedId, null)
        }

        val currentItem = getItem(position) as TmcGuideInfo
        val speedView = currentView.findViewById<TextView>(R.id.tbtTextSpeed)
        val junctionView = currentView.findViewById<TextView>(R.id.tbtTextRoadName)

        val speed = currentItem.tmcCode
        val tmcLinkItem = currentItem.toString()
        junctionView.text = tmcLinkItem.replace(",,", "")

        speedView.text = speed.toString()
        // Red for the selected row takes precedence over dark grey for rows whose targIdx equals
        // highlightIndex.
        val bgColor = when {
            (position == this.selectedIndex) -> Color.RED
            (currentItem.targIdx == highlightIndex) -> Color.DKGRAY
            else -> Color.TRANSPARENT
        }
        currentView.setBackgroundColor(bgColor)
        speedView.setBackgroundColor(TmcSpeedView.getSpeedColor(mContext, currentItem.kwt_kind, speed.toDouble()))

        return currentView
    }

    fun setRoutingList(routingList: List<TmcGuideInfo>, i: Int) {
        this.routingList = routingList
        updateIndices(i)
    }

    fun updateIndices(i: Int) {
        // Example: parts [null, 3, 3] with i 3 gives selectedIndex 1 and highlightIndex equal to
        // entry 1's targIdx. With no match, selection is -1, so no row is red, and highlight is 0.
        // With i 0, a null parts counts for selection but not for highlight.
        selectedIndex = routingList?.indexOfFirst { it.parts ?: 0 == i } ?: 0
        highlightIndex =
            routingList?.firstOrNull { it.parts == i }?.targIdx ?: 0
    }
}
