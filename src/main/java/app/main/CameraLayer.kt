package app.main

import android.graphics.drawable.Drawable
import com.tortafen.model.tmc.CameraInfo

/**
 * The road-camera popup's frame: its background and close button (normal and pressed), and the
 * camera it shows.
 */
class CameraLayer(
    val background: Drawable,
    val close: Drawable,
    val closePressed: Drawable,
) {
    var camera: CameraInfo? = null
        private set

    fun showCamera(info: CameraInfo) {
        camera = info
    }
}
