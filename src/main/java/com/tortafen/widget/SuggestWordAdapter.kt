package com.tortafen.widget

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.GridView
import app.icon.SearchResultGroups
import com.tortafen.naviking.telemetrics.R

/**
 * Suggested words: one cell per result key, in the order SearchResultGroups gives. When there are
 * more keys than cells, the last cell becomes the "more" cell that opens the whole list.
 */
class SuggestWordAdapter(context: Context, gridView: GridView?) : BaseAdapter() {

    // Cells are drawn like the Zhuyin suggestions.
    private val cells = SuggestGridAdapter(context, gridView)
    private var keys: List<String> = emptyList()
    private var cellCount = SuggestGridAdapter.GridConfig.defaultCellCount

    fun setCellCount(count: Int) {
        cellCount = count
        notifyDataSetChanged()
    }

    fun setResults(result: SearchResultGroups, inputText: String?) {
        val groupCount = result.groups?.size ?: 0
        keys = (0 until groupCount).mapNotNull { result.getKey(it) }
        notifyDataSetChanged()
    }

    fun clearItems() {
        keys = emptyList()
        notifyDataSetChanged()
    }

    private fun hasMore(): Boolean = cellCount > 0 && keys.size > cellCount

    /** True for the last cell while keys are left out of the grid. */
    fun isMoreItem(position: Int): Boolean = hasMore() && position == cellCount - 1

    override fun getCount(): Int = if (hasMore()) cellCount else keys.size

    override fun getItem(position: Int): Any = if (isMoreItem(position)) MORE else keys[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View =
        cells.obtainCell(convertView).apply {
            text = getItem(position) as String
            setTextColor(cells.resolveColor(R.color.search_suggest_gridview_text_highlight_color))
        }

    companion object {
        private const val MORE = "..."
    }
}
