/*
 * A custom view that shows a shield image with a text label, inflated from view_shield_new into
 * this ConstraintLayout. setBackground and setHighLightBackground pick one of ten normal or
 * highlight drawables by statusId, and setText sets the label.
 */
package app.ui.shield

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.resourceids.R

class ShieldView @JvmOverloads constructor(context: Context) : ConstraintLayout(context) {

    private lateinit var name: TextView
    private lateinit var background: ImageView

    init {
        // The child views are looked up in init, so name and background are assigned before any
        // setter can run.
        initViews()
    }

    private fun initViews() {
        inflate(context, R.layout.view_shield_new, this)
        name = findViewById(R.id.view_shield_name)
        background = findViewById(R.id.view_shield_background)

    }

    fun setBackground(statusId: Int) {
        // key by `statusId` 0 ~ 9
        val shieldNormals = listOf(
            R.drawable.shield_normal_0,
            R.drawable.shield_normal_1,
            R.drawable.shield_normal_2,
            R.drawable.shield_normal_3,
            R.drawable.shield_normal_4,
            R.drawable.shield_normal_5,
            R.drawable.shield_normal_6,
            R.drawable.shield_normal_7,
            R.drawable.shield_normal_8,
            R.drawable.shield_normal_9
        )
        // A statusId outside 0 to 9, including a negative one, falls back to index 1. For example,
        // 12 shows shield_normal_1. The list is rebuilt on every call.
        background.setImageResource(shieldNormals.getOrNull(statusId) ?: R.drawable.shield_normal_1)
    }

    fun setHighLightBackground(statusId: Int) {
        // key by `statusId` 0 ~ 9
        val shieldHighlights = listOf(
            R.drawable.shield_highlight_0,
            R.drawable.shield_highlight_1,
            R.drawable.shield_highlight_2,
            R.drawable.shield_highlight_3,
            R.drawable.shield_highlight_4,
            R.drawable.shield_highlight_5,
            R.drawable.shield_highlight_6,
            R.drawable.shield_highlight_7,
            R.drawable.shield_highlight_8,
            R.drawable.shield_highlight_9
        )
        // Uses the same fallback as setBackground: an out-of-range statusId shows
        // shield_highlight_1.
        background.setImageResource(shieldHighlights.getOrNull(statusId) ?: R.drawable.shield_highlight_1)
    }

    fun setText(value: String) {
        name.text = value
    }
}
