/*
 * Caches one CarIcon for the last text, held weakly, and calls createBitmap only when the text
 * differs by equals or the icon was collected.
 */
package app.ui.state

import android.graphics.Bitmap
import androidx.car.app.model.CarIcon
import app.dortatec.CarUiHelper
import java.lang.ref.WeakReference

class TextIconCache {
    private var text: CharSequence? = null

    private var iconRef = WeakReference<CarIcon>(null)

    fun getIcon(tempText: CharSequence?, createBitmap: (CharSequence?) -> Bitmap): CarIcon? {
        // A null text on the first call still builds, since the empty reference returns null.
        if (tempText != text || iconRef.get() == null) {
            text = tempText
            iconRef = WeakReference<CarIcon>(
                CarUiHelper.toCarIcon(
                    createBitmap(tempText)
                )
            )
        }
        return iconRef.get()
    }
}
