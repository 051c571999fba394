package buttons

import com.tortafen.naviking.telemetrics.R

/** Nine-patch button backgrounds of the ESG arrival report (normal, pressed). */
object ButtonDrawables {
    val closeButton = R.drawable.btn_close
    val closeButtonPressed = R.drawable.btn_close_pressed
    val uploadButton = R.drawable.btn_esg_upload
    val uploadButtonPressed = R.drawable.btn_esg_upload_pressed
}
