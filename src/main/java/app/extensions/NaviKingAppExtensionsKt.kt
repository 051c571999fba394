package app.extensions

import android.app.Activity
import com.tortafen.NaviKingApp

/** The app object of this activity. */
val Activity.naviKingApp: NaviKingApp
    get() = application as NaviKingApp
