package com.tortafen.widget

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import app.traffic.KmptRoad

/**
 * Grid of KMPT roads, one cell with the road's name each. isRouteListMode tells highway roads
 * (true) from urban roads (false); both show the same cell.
 */
class RouteGridAdapter(
    private val context: Context,
    roads: List<*>?,
    val isRouteListMode: Boolean,
) : BaseAdapter() {

    private val roads: List<KmptRoad> = roads?.filterIsInstance<KmptRoad>() ?: emptyList()

    override fun getCount(): Int = roads.size

    override fun getItem(position: Int): KmptRoad = roads[position]

    override fun getItemId(position: Int): Long = roads[position].roadId.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView as? TextView ?: TextView(context).apply {
            gravity = Gravity.CENTER
            val pad = (8 * context.resources.displayMetrics.density).toInt()
            setPadding(pad, pad, pad, pad)
        }
        view.text = roads[position].name
        return view
    }
}
