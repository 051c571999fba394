package wd

import androidx.core.app.NotificationManagerCompat
import com.tortafen.service.EngineService

/** Process clean-up on closing the app: the app's pending notifications are removed. */
object ProcessHelper {
    fun clearPending() {
        val service = EngineService.getInstance() ?: return
        NotificationManagerCompat.from(service).cancelAll()
    }
}
