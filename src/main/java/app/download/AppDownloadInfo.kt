/*
 * Holds one app download's details, set directly or read from a JSON object; a null object leaves
 * every field at its default.
 */
package app.download

import org.json.JSONException
import org.json.JSONObject

class AppDownloadInfo(
    @JvmField
    var website: String? = null,

    @JvmField
    var category: Int = 0,

    @JvmField
    var version: String? = null,

    @JvmField
    var realSize: Long = 0,

    @JvmField
    var intro: String? = null,

    @JvmField
    var websiteHighSpeed: String? = null,

    @JvmField
    var websiteLowSpeed: String? = null
) {

    constructor(json: JSONObject?) : this() {
        if (json == null) return

        try {
            version = json.optString("Version", null)
            website = json.optString("Website", null)
            // RealSizeLong wins unless missing or JSON null, then Size, then 0; a non-numeric
            // RealSizeLong throws, skipping later assignments so category, intro and both speed
            // links keep defaults.
            realSize = json.getLongOrDefault("RealSizeLong", json.optLong("Size", 0))
            category = json.optInt("Cate", 0)
            intro = json.optString("Intro", null)
            websiteLowSpeed = json.optString("Website_LowSpeed", "")
            websiteHighSpeed = json.optString("Website_HighSpeed", "")

        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    companion object
}
