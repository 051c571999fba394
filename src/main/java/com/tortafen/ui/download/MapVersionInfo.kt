package com.tortafen.ui.download

import app.json.JsonResponse
import org.json.JSONObject

/**
 * The server's answer to checkMapVersion (WebApi.fetchMapVersion): whether it offers a map
 * (HasUpdate), whether the installed map is already that one (IsLatest), and its version.
 */
data class MapVersionInfo(val hasUpdate: Boolean, val isLatest: Boolean, val serverVersion: String?) {
    companion object {
        /** A missing, unparsable or failed reply gives no update. */
        fun parse(raw: String?): MapVersionInfo {
            val data = runCatching {
                val json = JSONObject(raw ?: return MapVersionInfo(false, false, null))
                if (json.optInt(JsonResponse.JSON_KEY_OUTPUT_CODE) != 1) return MapVersionInfo(false, false, null)
                json.getJSONArray(JsonResponse.JSON_KEY_OUTPUT_DATA).getJSONObject(0)
            }.getOrNull() ?: return MapVersionInfo(false, false, null)
            return MapVersionInfo(
                data.optBoolean("HasUpdate"),
                data.optBoolean("IsLatest"),
                data.optString("Version").takeIf { it.isNotEmpty() }
            )
        }
    }
}
