package app.view

import android.widget.TextView
import android.widget.ViewFlipper
import androidx.core.text.HtmlCompat
import com.tortafen.widget.SettingsSwitchWidget

// Binding helpers that the data-binding classes call for their layout attributes.

/** Shows the flipper's child at [index]; an unchanged index leaves the flipper (and its animation) alone. */
fun showChild(flipper: ViewFlipper, index: Int) {
    if (flipper.displayedChild != index) flipper.displayedChild = index
}

fun bindDisplayedChild(flipper: ViewFlipper, index: Int) = showChild(flipper, index)

/** Sets the HTML string resource [resId] as text; 0 clears the text. */
fun setHtmlText(view: TextView, resId: Int) {
    view.text = if (resId == 0) null
    else HtmlCompat.fromHtml(view.context.getString(resId), HtmlCompat.FROM_HTML_MODE_LEGACY)
}

fun bindTextState(view: TextView, resId: Int) = setHtmlText(view, resId)

fun applyClickable(view: SettingsSwitchWidget, clickable: Boolean) = view.setSwitchClickable(clickable)

fun bindChecked(view: SettingsSwitchWidget, checked: Boolean) = view.setChecked(checked)
