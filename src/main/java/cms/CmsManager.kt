package cms

import com.tortafen.model.tmc.CityEventInfo

/**
 * The city traffic (CMS) event on show in the navigation screen's guide panel; one at a time.
 */
object CmsManager {
    private var current: CityEventInfo? = null

    fun show(info: CityEventInfo) {
        current = info
    }

    fun dismiss() {
        current = null
    }

    fun isShowing(): Boolean = current != null

    fun getCurrent(): CityEventInfo? = current
}
