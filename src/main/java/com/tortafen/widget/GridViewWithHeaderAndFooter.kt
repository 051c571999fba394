package com.tortafen.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ListAdapter

/**
 * A GridView that shows header views above its items. Each header takes a whole row: it fills the
 * row's first cell and the other cells of that row stay empty. Item clicks reach the listener with
 * the position inside the wrapped adapter, so headers are not counted; a header click is not passed on.
 */
class GridViewWithHeaderAndFooter @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : GridView(context, attrs) {

    private val headers = ArrayList<View>()
    private var wrapped: ListAdapter? = null

    fun addHeaderView(view: View) {
        headers.add(view)
        wrapped?.let { setAdapter(it) }
    }

    override fun setNumColumns(numColumns: Int) {
        super.setNumColumns(numColumns)
        // Also runs from GridView's constructor, before this class's fields are set.
        @Suppress("SENSELESS_COMPARISON")
        if (headers != null) wrapped?.let { setAdapter(it) }
    }

    /** Columns per row; an auto-fit grid that has not been laid out yet counts as one. */
    private val columns: Int
        get() = if (numColumns > 0) numColumns else 1

    override fun setAdapter(adapter: ListAdapter?) {
        wrapped = adapter
        super.setAdapter(if (adapter == null) null else HeaderAdapter(adapter))
    }

    override fun setOnItemClickListener(listener: OnItemClickListener?) {
        if (listener == null) {
            super.setOnItemClickListener(null)
            return
        }
        super.setOnItemClickListener { parent, view, position, id ->
            val itemPosition = position - headerCells()
            if (itemPosition >= 0) listener.onItemClick(parent, view, itemPosition, id)
        }
    }

    private fun headerCells(): Int = headers.size * columns

    private inner class HeaderAdapter(private val inner: ListAdapter) : BaseAdapter() {
        override fun getCount(): Int = headerCells() + inner.count

        override fun getItem(position: Int): Any? =
            if (position < headerCells()) null else inner.getItem(position - headerCells())

        override fun getItemId(position: Int): Long =
            if (position < headerCells()) -1L else inner.getItemId(position - headerCells())

        override fun getViewTypeCount(): Int = inner.viewTypeCount + 1

        override fun getItemViewType(position: Int): Int =
            if (position < headerCells()) AdapterView.ITEM_VIEW_TYPE_IGNORE
            else inner.getItemViewType(position - headerCells())

        override fun isEnabled(position: Int): Boolean =
            position >= headerCells() && inner.isEnabled(position - headerCells())

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            if (position >= headerCells()) return inner.getView(position - headerCells(), convertView, parent)
            if (position % columns != 0) return View(context)
            val header = headers[position / columns]
            // A header this grid already holds stays; GridView measures it in place (an AdapterView can't remove a child).
            (header.parent as? ViewGroup)?.takeIf { it !== this@GridViewWithHeaderAndFooter }?.removeView(header)
            return header
        }
    }
}
