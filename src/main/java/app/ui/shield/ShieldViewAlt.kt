/*
 * A shield-with-label view like ShieldView, but it inflates view_shield_alt_new and has only one
 * set of ten alt drawables, with no highlight variant.
 */
package app.ui.shield

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.resourceids.R

class ShieldViewAlt @JvmOverloads constructor(context: Context) : ConstraintLayout(context) {

    private lateinit var name: TextView
    private lateinit var background: ImageView

    init {
        initViews()
    }

    private fun initViews() {
        inflate(context, R.layout.view_shield_alt_new, this)
        // The alt layout must define both view_shield_name and view_shield_background, because
        // they are looked up by the same ids.
        name = findViewById(R.id.view_shield_name)
        background = findViewById(R.id.view_shield_background)

    }

    fun setBackground(statusId: Int) {
        // key by `statusId` 0 ~ 9
        val shieldAlts = listOf(
            R.drawable.shield_alt_0,
            R.drawable.shield_alt_1,
            R.drawable.shield_alt_2,
            R.drawable.shield_alt_3,
            R.drawable.shield_alt_4,
            R.drawable.shield_alt_5,
            R.drawable.shield_alt_6,
            R.drawable.shield_alt_7,
            R.drawable.shield_alt_8,
            R.drawable.shield_alt_9
        )
        // A statusId outside 0 to 9, for example -1 or 10, falls back to shield_alt_1.
        background.setImageResource(shieldAlts.getOrNull(statusId) ?: R.drawable.shield_alt_1)
    }


    fun setText(value: String) {
        name.text = value
    }
}
