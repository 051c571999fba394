/*
 * Holds raw push fields and derives type, web flag and URL validity once at construction; title
 * and body pass through UtilityApi.adjustNull on each read.
 */
package app.push

import android.util.Patterns
import android.webkit.URLUtil
import com.tortafen.api.utility.UtilityApi

class PushMessage internal constructor(
    private val rawPushId: String?,
    private val rawTitle: String?,
    private val rawBody: String?,
    private val sound: String?,
    val action: String?,
    val url: String?
) {
    val type: PushType? = PushType.fromCode(action)
    val isWeb: Boolean = PushType.WEB codeEquals action
    /**
     * A null URL is invalid; otherwise URLUtil or the WEB_URL pattern may accept it.
     */
    val isValidUrl: Boolean = url?.let { u ->
        (u.isNotEmpty() && URLUtil.isValidUrl(u)) || Patterns.WEB_URL.matcher(u).matches()
    } ?: false

    val title: String get() = UtilityApi.adjustNull(rawTitle)
    val body: String get() = UtilityApi.adjustNull(rawBody)
    /**
     * A missing or non-numeric id gives 0, e.g. "12a" gives 0.
     */
    val pushId: Int get() = try { rawPushId?.toInt() ?: 0 } catch (e: Exception) { e.printStackTrace(); 0 }

    companion object
}
