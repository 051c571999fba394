package app.intent

import android.content.Intent
import android.os.Build
import com.tortafen.ui.info.SimplifyPoiInfo

/**
 * Hands the POI carried by a select-back intent (see UiTripEditModeActivity.createSelectBackIntent)
 * to onResult; an intent without isSelectBack or without the POI delivers nothing.
 */
fun Intent.onSelectedPoiInfo(onResult: (SimplifyPoiInfo) -> Unit) {
    if (!getBooleanExtra("isSelectBack", false)) return
    val info = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getParcelableExtra("trip_uploadPlanData", SimplifyPoiInfo::class.java)
    } else {
        @Suppress("DEPRECATION")
        getParcelableExtra("trip_uploadPlanData") as? SimplifyPoiInfo
    }
    info?.let(onResult)
}
