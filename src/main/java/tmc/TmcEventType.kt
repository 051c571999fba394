/*
 * Maps traffic event labels to a display emoji and drawable icon, with DEFAULT as the fallback for
 * unknown input.
 */
package tmc

import androidx.annotation.DrawableRes
import com.tortafen.naviking.telemetrics.R

enum class TmcEventType(val label: String, val emoji: String, @DrawableRes val iconRes: Int) {
    DEFAULT            ("事件",     "⚠️", R.drawable.icon_tmc_event_message),
    DISASTER           ("災變",     "⚠️", R.drawable.icon_tmc_event_a),
    TRAFFIC_CONTROL    ("交通管制", "⚠️", R.drawable.icon_tmc_event_b),
    TRAFFIC_ACCIDENT   ("交通事故", "⚠️", R.drawable.icon_tmc_event_c),
    TRAFFIC_OBSTRUCTION("交通障礙", "ℹ️", R.drawable.icon_tmc_event_d),
    ROAD_CONSTRUCTION  ("道路施工", "ℹ️", R.drawable.icon_tmc_event_e),
    CONGESTION         ("阻塞",     "⚠️", R.drawable.icon_tmc_event_f),
    SIGNAL_FAILURE     ("號誌故障", "ℹ️", R.drawable.icon_tmc_event_g);

    companion object {
        fun fromLabel(label: String?): TmcEventType {
            // Null or empty gives DEFAULT; otherwise an exact label match is needed, e.g. "阻塞"
            // gives CONGESTION while "阻塞 " with a trailing space gives DEFAULT.
            if (label.isNullOrEmpty()) return DEFAULT
            return entries.firstOrNull { it.label == label } ?: DEFAULT
        }
    }
}
