package app.window

import android.app.Activity
import android.view.WindowManager

/** The map screen keeps the display on while it is shown (driving use). */
fun applyWindowSettings(activity: Activity) {
    activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
}
