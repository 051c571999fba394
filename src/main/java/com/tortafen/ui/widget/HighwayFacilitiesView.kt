/*
 * Wraps a vertical list of highway facility entries. The constructor inflates the layout, finds
 * the RecyclerView and attaches a linear layout manager, a divider decoration and a
 * HighwayFacilitiesAdapter. Callers push either a facility list or next-highway data into the
 * adapter, and each setter redraws the whole list.
 */
package com.tortafen.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tortafen.engine.struct.HIWAYFACILITY_GUIDEINFO
import com.tortafen.navi.HighwayNaviInfo
import com.tortafen.navi.NextHighwayInfo
import com.tortafen.naviking.telemetrics.R

import adapter.HighwayFacilitiesAdapter

class HighwayFacilitiesView : LinearLayout {
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: HighwayFacilitiesAdapter

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setup(context)
    }

    private fun setup(context: Context) {

        inflate(context, R.layout.higway_facilities_view, this)
        bindViews()

        if (isInEditMode) {
            // In the layout editor the list gets a fixed 600-pixel height so that rows show in the
            // preview.
            val layoutParams: ViewGroup.LayoutParams = recyclerView.layoutParams
            layoutParams.height = 600
        }

        val layoutManager = LinearLayoutManager(context)
        // The divider orientation follows the layout manager, which defaults to vertical.
        val itemDecoration = DividerItemDecoration(context, layoutManager.orientation)

        adapter = HighwayFacilitiesAdapter(context)

        recyclerView.apply {
            this.layoutManager = layoutManager
            // Inside apply, a bare adapter refers to the RecyclerView's own property, so the
            // qualified name is needed to read this view's field.
            adapter = this@HighwayFacilitiesView.adapter
            addItemDecoration(itemDecoration)
        }
    }

    fun setFreeNaviList(freeNaviList: ArrayList<HIWAYFACILITY_GUIDEINFO>) {
        adapter.setFreeNaviItems(freeNaviList)
        // notifyDataSetChanged rebinds every row because no finer change information is given.
        adapter.notifyDataSetChanged()
    }

    fun setNextHighwayInfo(
        nextHighwayInfoItems: java.util.ArrayList<NextHighwayInfo>,
        info: HighwayNaviInfo?,
    ) {
        adapter.setNextHighwayItems(nextHighwayInfoItems, info)
        adapter.notifyDataSetChanged()
    }

    private fun bindViews() {
        recyclerView = findViewById(R.id.highwayFacilitiesListView)
    }

    /**
     * Falls back to 0 when no adapter is attached.
     */
    val itemCount: Int
        get() = recyclerView.adapter?.itemCount ?: 0
}
