package x9

import android.util.Base64

/**
 * Turns the text that names a shared plan into a key that travels safely in a link.
 */
object ShareKeyUtils {
    /** URL-safe Base64 of the UTF-8 text, without padding or line breaks. */
    fun encode(text: String): String =
        Base64.encodeToString(text.toByteArray(Charsets.UTF_8), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
}
