/*
 * Maps two row flags to one of four background colour resources through a companion function that
 * needs no decoration instance.
 */
package app.ui.list

import androidx.recyclerview.widget.RecyclerView
import com.tortafen.naviking.telemetrics.R

abstract class HighwayRowStyle : RecyclerView.ItemDecoration() {

    companion object RowColorFactory {
        fun backgroundColorRes(
            isReset: Boolean, isOut: Boolean
        ): Int {
            // isReset picks the reset or ext colour family and isOut picks its _out variant; for
            // example, (false, true) gives navi_left_panel_highway_ext_bg_out.
            return if (isReset) {
                if (isOut) R.color.navi_left_panel_highway_reset_bg_out
                else R.color.navi_left_panel_highway_reset_bg
            } else {
                if (isOut) R.color.navi_left_panel_highway_ext_bg_out
                else R.color.navi_left_panel_highway_ext_bg
            }
        }
    }
}
