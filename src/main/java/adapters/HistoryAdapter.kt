package adapters

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView
import com.tortafen.model.FavoriteItem
import com.tortafen.naviking.telemetrics.R

/** History rows: the place name over its subtitle; rows marked for removal are highlighted. */
class HistoryAdapter(private val context: Context, private val items: List<FavoriteItem>) : BaseAdapter() {

    fun refresh() = notifyDataSetChanged()

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): FavoriteItem = items[position]

    override fun getItemId(position: Int): Long = items[position].item.rowId

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val row = convertView as? LinearLayout ?: LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            val padding = context.resources.getDimensionPixelSize(R.dimen.padding_size_l)
            setPadding(padding, padding / 2, padding, padding / 2)
            addView(TextView(context))
            addView(TextView(context))
        }
        val entry = items[position]
        (row.getChildAt(0) as TextView).text = entry.item.name.orEmpty()
        (row.getChildAt(1) as TextView).text = entry.item.subCategory.orEmpty()
        row.setBackgroundColor(if (entry.getFlag()) SELECTED_COLOR else Color.TRANSPARENT)
        return row
    }

    companion object {
        private val SELECTED_COLOR = Color.argb(0x66, 0x21, 0x96, 0xF3)
    }
}
