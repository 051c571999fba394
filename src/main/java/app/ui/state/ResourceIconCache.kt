/*
 * Caches a CarIcon for the last resource ID, held weakly, and rebuilds it when the ID changes or
 * the icon has been collected.
 */
package app.ui.state

import android.content.Context
import androidx.car.app.model.CarIcon
import androidx.core.graphics.drawable.IconCompat
import java.lang.ref.WeakReference

class ResourceIconCache {
    private var resId = -1

    private var iconRef = WeakReference<CarIcon>(null)

    fun getIcon(context: Context, tempResId: Int): CarIcon? {
        // Resource ID 0 is never valid, so it returns null and leaves the cache as it is.
        if (tempResId == 0) return null

        if (tempResId != resId || iconRef.get() == null) {
            resId = tempResId

            val iconCompat = IconCompat.createWithResource(context, tempResId)
            val temp = CarIcon.Builder(iconCompat).build()
            iconRef = WeakReference(temp)
        }
        return iconRef.get()
    }
}
