package app.images

import com.tortafen.naviking.telemetrics.R

/** Backgrounds of the two action buttons of the personal-setting steps: next and skip. */
object ButtonImages {
    val firstActionNormal = R.drawable.btn_next
    val firstActionPressed = R.drawable.btn_next_pressed
    val secondActionNormal = R.drawable.btn_close
    val secondActionPressed = R.drawable.btn_close_pressed
}
