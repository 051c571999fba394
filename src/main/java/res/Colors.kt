package res

import com.tortafen.naviking.telemetrics.R

object Colors {
    val navLinkBackground = R.color.nav_link_background
    val accent = R.color.accent
}
