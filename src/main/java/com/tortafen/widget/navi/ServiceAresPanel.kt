/*
 * Displays service-area information in a panel whose title highlights one phrase of a hint text.
 * showServiceArea sets the panel's visibility, stores the entry's url for callers and builds the
 * title through HighlightFormatter. setClickListeners lets the host supply handlers for the info
 * and close buttons.
 */
package com.tortafen.widget.navi

import android.content.Context
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.tortafen.naviking.telemetrics.R
import androidx.core.content.ContextCompat
import app.databinding.ServiceAresBinding
import sb.ServiceAreaInfo

class ServiceAresPanel(context: Context, attributeSet: AttributeSet) :
    ConstraintLayout(context, attributeSet) {

    var url: String? = null

    private lateinit var binding: ServiceAresBinding

    init {
        inflateLayout(context)
    }

    private fun inflateLayout(context: Context) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = DataBindingUtil.inflate(inflater, R.layout.map_group_service_areas, this, true)
    }

    fun setClickListeners(onBtnLayoutClick: OnClickListener, onBtnCloseClick: OnClickListener) {
        binding.infoButton.setOnClickListener(onBtnLayoutClick)
        binding.closeButton.setOnClickListener(onBtnCloseClick)
    }

    /**
     * Visibility is applied before the null check, so a null info with showFlag true shows the
     * panel with its previous title and url.
     */
    fun showServiceArea(ctx: Context, info: ServiceAreaInfo?, showFlag: Boolean) {
        visibility = if (showFlag) View.VISIBLE else View.GONE
        if (info == null) return

        url = info.url

        binding.titleText.text = HighlightFormatter().formatHighlight(
            ctx,
            info.suggestHint ?: "",
            info.highlightText ?: ""
        )
    }

    inner class HighlightFormatter {
        // Placeholder in the hint that is replaced by the highlighted text
        private val template = "{0}"

        /**
         * Example: hint "Next {0}，rest" with replaceText "Area A" becomes "Next Area A", a line
         * break, then "rest", with the color span over indices 5 to 11. An empty replaceText
         * leaves the placeholder untouched and unstyled.
         */
        fun formatHighlight(ctx: Context, suggestHint: String, replaceText: String): SpannableString {
            val s = suggestHint.replace("，", "\n\r")
            if (replaceText.isEmpty()) {
                return SpannableString(s)
            }

            val highlightedHint = s.replace(template, replaceText, true)
            val spannable = SpannableString(highlightedHint)
            // Only the first occurrence is colored, and it may lie in the hint itself before the
            // placeholder. If the hint has no placeholder and does not contain the text, the title
            // stays plain.
            val startIdx = highlightedHint.indexOf(replaceText)
            if (startIdx < 0) {
                return spannable
            }
            val endIdx = startIdx + replaceText.length
            val highlightColor = ContextCompat.getColor(ctx, R.color.service_area_panel_highlight_text_color)
            spannable.setSpan(ForegroundColorSpan(highlightColor), startIdx, endIdx, 0)
            return spannable
        }
    }
}
