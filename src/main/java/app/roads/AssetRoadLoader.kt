/*
 * Reads bundled text assets: a road-info JSON picked by a flag, and a list of non-blank lines from
 * around.txt.
 */
package app.roads

import android.content.Context
import java.io.IOException
import java.io.InputStreamReader

object AssetRoadLoader {

    fun loadDefaultRoadInfo(context: Context, isKmpt: Boolean): String? {
        val file = if (isKmpt) "default_kmpt_road_info.json" else "default_kmpt_city_road_info.json"
        return readAssetText(context, file)
    }

    fun loadAroundLines(ctx: Context): List<String> {
        var lines = emptyList<String>()
        // An IOException while opening or reading yields an empty list instead of propagating.
        try {
            InputStreamReader(ctx.assets.open("around.txt")).buffered().use { reader ->
                lines = reader.readLines().filter(String::isNotBlank)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return lines
    }

    /**
     * A null name returns null. Open or read errors propagate to the caller, unlike in
     * loadAroundLines.
     */
    fun readAssetText(ctx: Context, assetName: String?): String? =
        assetName?.let { ctx.assets.open(it).bufferedReader().use { reader -> reader.readText() } }
}
