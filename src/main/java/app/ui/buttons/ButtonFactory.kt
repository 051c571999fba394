/*
 * Builds fixed-size buttons with the icon drawn above the label. createAllButton loads an icon
 * bitmap for the current engine state and passes it, with the "all" label string, to createButton.
 * createButton scales the icon, sizes and styles the button, and attaches the click listener.
 */
package app.ui.buttons

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.drawable.BitmapDrawables
import com.tortafen.naviking.telemetrics.R
import com.tortafen.service.EngineService

object ButtonFactory {
    /**
     * Every button created here is given this one LayoutParams instance, so mutating it changes
     * the layout parameters of all of them.
     */
    private val buttonParams = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT
    )

    fun createAllButton(context: Context, iconRes: Int, span: Int, listener: View.OnClickListener?): Button {
        // Throws NullPointerException when BitmapDrawables.createBitmapDrawable returns null,
        // because of the !! on its result.
        return createButton(
            context, context.getString(R.string.button_all),
            0, intArrayOf(0),
            span, BitmapDrawables.createBitmapDrawable(
                context,
                iconRes, EngineService.getState()
            )!!, listener
        )
    }

    fun createButton(context: Context, label: String?, textColor: Int, data: IntArray?, span: Int, icon: BitmapDrawable, listener: View.OnClickListener?): Button {
        val newButton = Button(ContextThemeWrapper(context, R.style.button_no_background))
        // Converts the image_item_bound dp value to pixels, then divides by 1.5. For example, 48
        // at density 2.0 gives 96 px, then 64 px.
        val imageSize = (TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            context.resources.getInteger(R.integer.image_item_bound).toFloat(),
            context.resources.displayMetrics
        ) / 1.5f).toInt()
        // Bounds must be set because setCompoundDrawables draws the icon at its existing bounds,
        // not its intrinsic size.
        icon.setBounds(0, 0, imageSize, imageSize)
        newButton.layoutParams = buttonParams
        newButton.text = label
        newButton.maxEms = 4
        newButton.minEms = 4
        // Setting both lines and minLines to span fixes the height; the ems pair fixes the width
        // at four ems.
        newButton.setLines(span)
        newButton.minLines = span
        newButton.setTextColor(ContextCompat.getColor(context, R.color.text_main))
        newButton.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
        val pad = context.resources.getInteger(R.integer.searchkind_catogory_item_padding) / 2
        newButton.setPadding(0, pad, 0, pad)
        newButton.setBackgroundResource(R.drawable.hilited_item_selector)
        newButton.setCompoundDrawables(null, icon, null, null)
        newButton.setOnClickListener(listener)
        return newButton
    }
}
