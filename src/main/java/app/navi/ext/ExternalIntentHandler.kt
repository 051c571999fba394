/*
 * Turns intents from other apps into a navigation target, kept in this singleton's fields or
 * handed to CallerManager. handleIntent tries these in order: shared text holding a URL (stored as
 * ShareData), a navigation URI with coordinates, a geo URI or ACTION_SEND text read as a geo
 * query, and last a share-link URL. The geo step yields either lastPosition or a looked-up
 * lastAddress. Each path overwrites only the fields it touches, so values persist across intents
 * until clear() runs.
 */
package app.navi.ext

import android.content.Context
import android.content.Intent
import android.location.Location
import android.net.Uri
import com.tortafen.engine.model.KwPosition
import com.tortafen.utility.AppUtils
import com.tortafen.utility.navi.caller.CallerManager
import api.model.GeoPoint
import java.net.URLDecoder

object ExternalIntentHandler {

    /**
     * Set only when a geo query falls through to the address lookup. Any exception inside
     * handleGeoUri nulls it.
     */
    private var lastAddress: String? = null
    /**
     * Written only by geo coordinate or geo query parsing. The navigation URI and share-link paths
     * give their point to CallerManager only.
     */
    private var lastPosition: KwPosition? = null

    /**
     * GoogleMap Share Data 處理
     */
    private var shareData: ShareData? = null


    /**
     * Resets all four fields, which is the only place shareData and shareLocation go back to null.
     */
    fun clear() {
        lastPosition = null
        lastAddress = null
        shareData = null
        shareLocation = null
    }

    /**
     * Looks only at the geo results, so a stored shareData or shareLocation still counts as empty.
     */
    fun isEmpty(): Boolean {
        return lastAddress == null && lastPosition == null
    }

    /**
     * A position wins when both are set, for example an address left by one intent and coordinates
     * from a later one.
     */
    fun getSourceType(): SourceType? {
        return when {
            lastPosition != null -> SourceType.GEO_WGS84
            lastAddress != null -> SourceType.GEO_ADDRESS
            else -> null
        }
    }

    fun getShareData(): ShareData? {
        return shareData
    }

    fun hasAddress(): Boolean {
        return lastAddress != null
    }

    fun getAddress(): String? {
        return lastAddress
    }

    fun getShareLocation(): ShareLocation? {
        return shareLocation
    }

    fun setShareLocation(location: ShareLocation?) {
        shareLocation = location
    }

    /**
     * 處理外部 App 傳入的 Intent
     */
    fun handleIntent(ctx: Context, intent: Intent?) {
        if (intent == null) return

        isViewIntent(intent)

        /**
         * 處理 GoogleMap Share Data
         */
        if (ShareData.hasShareText(intent)) {
            // This check runs before the action or data are read. Any intent whose TEXT extra
            // holds a URL ends here, and the navigation, geo and share-link steps are skipped.
            shareData = ShareData.parse(intent)
            return
        }

        /**
         * 取得 URI
         * 先檢查是否為導航 URI，否則 ACTION_SEND 以分享文字組成 geo 查詢，其他直接使用 data
         */
        var data: String? = intent.dataString
        // A kwnaviking3d or kwnavikingtm navigation URI with nonzero coordinates is final:
        // CallerManager gets the point and nothing below runs.
        if (handleNavigationUri(data)) return

        // For ACTION_SEND the extra text replaces the data string, so "Main St 5" becomes
        // "geo:0,0?q=Main St 5" and is handled as a query. A missing extra keeps the data string.
        when (intent.action) {
            Intent.ACTION_SEND -> intent.getStringExtra(
                Intent.EXTRA_TEXT
            )?.also {
                data = GeoUri.GEO_QUERY + it

            }
        }

        /**
         * 處理 Map URI
         */
        handleGeoUri(ctx, data)

        // This runs after geo handling, so for a share link CallerManager receives this data last.
        // A non-numeric lat or lon is skipped.
        if (intent.data != null) {
            val scheme = intent.data
            // getQueryParameter throws on opaque URIs such as "geo:25,121", so only hierarchical
            // URIs are inspected.
            if (scheme?.isOpaque == false) {
                val schemeString = scheme.toString()
                if (schemeString.startsWith("https://www.share-link.example/")) {
                    val lat = scheme.getQueryParameter("lat")
                    val lon = scheme.getQueryParameter("lon")
                    // setShareData receives the raw strings and GeoPoint the parsed doubles.
                    // lastPosition is untouched, so isEmpty and getSourceType ignore this path.
                    if (lat?.toDoubleOrNull() != null && lon?.toDoubleOrNull() != null) {
                        val position = KwPosition(lat.toDouble(), lon.toDouble())
                        val name = scheme.getQueryParameter("name") ?: position.toLatLonEFormat()
                        val address = scheme.getQueryParameter("address") ?: ""
                        val source = scheme.getQueryParameter("source") ?: ""
                        CallerManager.setShareData(lat, lon, name, address, source)
                        CallerManager.setCallerData(GeoPoint(address, name, lat.toDouble(), lon.toDouble()))
                    }
                }
            }
        }
    }

    private var shareLocation: ShareLocation? = null

    /**
     * 检查意图是否为查看动作
     */
    private fun isViewIntent(intent: Intent?): Boolean {
        if (intent == null) return false
        val action = intent.action
        return action != null && action == Intent.ACTION_VIEW
    }

    /**
     * 处理geo URI
     */
    private fun handleGeoUri(ctx: Context, data: String?) {
        // Only strings containing "geo:" go on. Any exception from parsing or the lookup wipes
        // both lastAddress and lastPosition.
        if (data == null || !data.contains(GeoUri.GEO_PREFIX)) return

        try {
            // The query form is tested first because every query string also contains GEO_PREFIX.
            if (data.contains(GeoUri.GEO_QUERY)) {
                handleGeoQuery(ctx, data)
            } else {
                handleGeoCoords(data)
            }
        } catch (e: Exception) {
            lastAddress = null
            lastPosition = null
        }
    }


    /**
     * 处理geo坐标
     */
    private fun handleGeoCoords(data: String?) {
        // "geo:25.03,121.56?z=10" loses the prefix and then everything from "?", leaving
        // "25.03,121.56" for parseLatLonPair.
        var coords = data?.replace(GeoUri.GEO_PREFIX, "")
        if (coords != null && coords.contains("?")) {
            coords = coords.substring(0, coords.indexOf("?"))
        }
        val pos = coords?.let { parseLatLonPair(it) }
        // This is assigned even when parsing fails, so an unparsable geo URI replaces an earlier
        // position with null.
        lastPosition = pos
        if (pos != null)
            CallerManager.setCallerData(GeoPoint(pos.lat, pos.lon))
    }

    /**
     * 处理geo查询
     */
    private fun handleGeoQuery(ctx: Context, data: String?) {
        // Strips "geo:0,0?q=" and URL-decodes the rest, so "25.0%2C121.5" becomes "25.0,121.5" and
        // "+" becomes a space.
        val sanitizedData = data?.replace(GeoUri.GEO_QUERY, "")?.let { URLDecoder.decode(it) }
        // The code tries a labelled pair, then a bare pair, then an address lookup. Each
        // successful parse returns from the function, so run executes only when both parses give
        // null.
        parseLatLonLabel(sanitizedData)?.let {
            val position = KwPosition(it.first, it.second)
            lastPosition = position
            CallerManager.setCallerData(GeoPoint(position.lat, position.lon))
            return
        }
        parseLatLonPair(sanitizedData)?.let {
            lastPosition = it
            CallerManager.setCallerData(GeoPoint(it.lat, it.lon))
            return
        } ?: run {
            lastAddress = resolveAddress(ctx, sanitizedData)
        }

    }

    /**
     * 解析經緯度字串
     * 範例 1: "37.64334045251099,123.4231231251090(Dest)"
     */
    private fun parseLatLonLabel(input: String?): Triple<Double, Double, String>? {
        // Both numbers need a decimal point, and the match may sit anywhere in the text. "Go
        // 25.0,121.5(Home)" yields (25.0, 121.5, "Home"), while "25,121(Home)" does not match.
        val regex = """(-?\d+\.\d+),(-?\d+\.\d+)\((.*?)\)""".toRegex()
        return input?.let { regex.find(it) }?.let {
            val (lat, lon, label) = it.destructured
            Triple(lat.toDouble(), lon.toDouble(), label)
        }

    }

    /**
     * 解析地址字串
     */
    private fun resolveAddress(ctx: Context, addr: String?): String? {
        // Null or empty input skips the database lookup and leaves no address.
        if (addr.isNullOrEmpty()) return null
        return com.tortafen.utility.BaseDatabase.lookupAddress(ctx, addr, false, true)
    }

    fun hasShareData(): Boolean {
        // True only when a parsed ShareData found a URL. A null shareData gives false.
        return shareData?.hasUrl() == true
    }


    data class ShareLocation(
        val goalName: String?,
        val lat: Double,
        val lon: Double
    )


    /**
     * Mutable holder for shared text. equals, hashCode and toString are written out over all five
     * constructor fields.
     */
    data class ShareData(
        private var name: String? = null,
        private var url: String? = null,
        private var text: String? = null,
        private var capture: String? = null,
        private var redirectUrls: List<String> = emptyList()
    ) {
        // Getter 方法
        fun getUrl(): String? = url

        // Setter 方法
        fun setName(name: String?) {
            this.name = name
        }

        fun setUrl(url: String?) {
            this.url = url
        }

        fun setRedirectUrls(redirectUrls: List<String>) {
            this.redirectUrls = redirectUrls
        }

        // 檢查是否有 URL
        fun hasUrl(): Boolean = url != null

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ShareData) return false

            if (name != other.name) return false
            if (url != other.url) return false
            if (text != other.text) return false
            if (capture != other.capture) return false
            if (redirectUrls != other.redirectUrls) return false

            return true
        }

        override fun hashCode(): Int {
            var result = name?.hashCode() ?: 0
            result = 31 * result + (url?.hashCode() ?: 0)
            result = 31 * result + (text?.hashCode() ?: 0)
            result = 31 * result + (capture?.hashCode() ?: 0)
            result = 31 * result + redirectUrls.hashCode()
            return result
        }

        override fun toString(): String {
            return "GoogleMapShareData(name=$name, url=$url, text=$text, capture=$capture, redirectUrls=$redirectUrls)"
        }

        companion object {
            /**
             * True when extras exist, the TEXT extra is non-null, and AppUtils.extractUrls finds
             * at least one URL in it.
             */
            fun hasShareText(intent: Intent): Boolean {
                val extra = intent.extras ?: return false
                extra.getString("android.intent.extra.SUBJECT")
                val text = extra.getString("android.intent.extra.TEXT")
                val isEmpty = AppUtils.extractUrls(text).isEmpty()
                return text != null && !isEmpty
            }

            /**
             * The subject, or a fixed title when it is absent, becomes the name. The first
             * extracted URL becomes url and the only entry of redirectUrls. With no extras, only
             * the name is set.
             */
            fun parse(intent: Intent): ShareData {
                val data = ShareData()
                val subject = intent.extras?.getString("android.intent.extra.SUBJECT") ?: "GoogleMap 分享位置"
                data.setName(subject)

                val extra = intent.extras ?: return data
                extra.getString("android.intent.extra.TEXT")?.let {
                    val matches = AppUtils.extractUrls(it)
                    if (matches.isNotEmpty()) {
                        data.setUrl(matches[0])
                        data.setRedirectUrls(listOf(data.getUrl() ?: ""))
                    }
                }
                return data
            }
        }
    }


    /**
     * A link counts as valid only with scheme kwnaviking3d or kwnavikingtm and host "navigation".
     * It is read through the lat, lon and target_name query parameters.
     */
    private class NavigationUri(data: String) {
        private val scheme3d = "kwnaviking3d"
        private val schemeTm = "kwnavikingtm"
        private val host = "navigation"

        private val uri: Uri = Uri.parse(data)
        private val targetNameKey = "target_name"

        /**
         * 由 URI 的 lat/lon 參數建立位置
         */

        fun toLocation(): Location {
            // Missing or non-numeric lat and lon become 0.0. Each call parses again and returns a
            // new Location.
            return Location("").apply {
                latitude = uri.getQueryParameter("lat")?.toDoubleOrNull() ?: 0.0
                longitude = uri.getQueryParameter("lon")?.toDoubleOrNull() ?: 0.0
            }

        }

        fun hasCoordinates(): Boolean {
            // Zero on either axis counts as absent, so lat=0 or lon=0 is rejected just like a
            // missing value.
            return toLocation().let { it.latitude != 0.0 && it.longitude != 0.0 }
        }

        fun getTargetName(): String {
            return uri.getQueryParameter(targetNameKey) ?: ""
        }

        fun isValid(): Boolean {
            return uri.scheme in listOf(scheme3d, schemeTm) && uri.host == host

        }
    }

    /**
     * 解析経緯度文字串
     * 範例1：37.664334045251099,123.4231231251090
     */
    private fun parseLatLonPair(input: String?): KwPosition? {
        // A comma is required, and only the first two pieces are used, so "25.1,121.5,7" gives
        // (25.1, 121.5). "25.1," leaves one piece, so it[1] throws an index error that is caught
        // only by handleGeoUri.
        return if (input.isNullOrEmpty() || !input.contains(",")) {
            null
        } else {
            try {
                input.split(",").dropLastWhile { it.isEmpty() }
                    .toTypedArray().let {
                        KwPosition(it[0].toDouble(), it[1].toDouble())
                    }
            } catch (e: NumberFormatException) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * Runs on the raw data string before any geo parsing. It returns true only after handing
     * CallerManager a GeoPoint with the link's coordinates and target name.
     */
    private fun handleNavigationUri(data: String?): Boolean {
        if (data != null) {
            val navigationUri = NavigationUri(data)
            if (navigationUri.isValid() && navigationUri.hasCoordinates()) {
                CallerManager.setCallerData(
                    GeoPoint(
                        navigationUri.toLocation().latitude,
                        navigationUri.toLocation().longitude,
                        -1,
                        navigationUri.getTargetName()
                    )
                )
                return true
            }
        }
        return false
    }


    enum class SourceType { GEO_ADDRESS, GEO_WGS84 }
    object GeoUri {
        /**
         * Every ACTION_SEND text is prefixed with this value, and handleGeoQuery strips it again.
         */
        const val GEO_QUERY = "geo:0,0?q="
        const val GEO_PREFIX = "geo:"
    }
}
