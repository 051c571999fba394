package app.ui.list

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView
import app.place.ActionCallback
import com.tortafen.model.ReviewsResult
import com.tortafen.naviking.telemetrics.R

/**
 * Reviews of a place, one row each: reviewer and time, the ratings, then the text. A long press on
 * a row asks to report it when a report callback is given.
 */
class ReviewAdapter(private val context: Context, items: ArrayList<*>?) : BaseAdapter() {

    private var items: ArrayList<*> = items ?: ArrayList<Any>()

    fun getItems(): ArrayList<*> = items

    fun setItems(list: ArrayList<*>?) {
        items = list ?: ArrayList<Any>()
    }

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): Any? = items[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View =
        createReviewItem(context, position, items[position] as ReviewsResult.Review, convertView, null)

    companion object {
        @JvmStatic
        fun createReviewItem(
            context: Context,
            position: Int,
            review: ReviewsResult.Review,
            convertView: View?,
            reportCallback: ActionCallback?,
        ): View {
            val row = convertView as? LinearLayout ?: LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                val padding = context.resources.getDimensionPixelSize(R.dimen.padding_size_l)
                setPadding(padding, padding / 2, padding, padding / 2)
                repeat(3) { addView(TextView(context)) }
            }
            (row.getChildAt(0) as TextView).text = listOfNotNull(review.reviewerName, review.time).joinToString("  ")
            (row.getChildAt(1) as TextView).text =
                listOfNotNull(review.rating1, review.rating2, review.rating3, review.rating4).joinToString(" / ")
            (row.getChildAt(2) as TextView).text = review.content.orEmpty()
            row.tag = position
            row.setOnLongClickListener(reportCallback?.let { callback -> View.OnLongClickListener { callback.execute(); true } })
            return row
        }
    }
}
