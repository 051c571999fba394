package support

import android.app.Activity
import com.tortafen.NaviKingApp

/** The map can't be drawn while the app holds no running engine. */
fun isMapDisabled(activity: Activity): Boolean =
    (activity.applicationContext as? NaviKingApp)?.engineService?.engine == null
