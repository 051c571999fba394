/*
 * Reads a JSON array of AssetItem from a file in a downloaded asset pack and returns its first
 * entry, and turns byte progress into a one-decimal percentage.
 */
package com.tortafen.utility

import com.google.android.play.core.assetpacks.AssetPackLocation
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tortafen.model.AssetItem
import java.io.File

object AssetPackLoader {

    @JvmStatic
    fun loadFirstAssetItem(location: AssetPackLocation, fileName: String): AssetItem? {
        val file = File(location.assetsPath(), fileName)
        if (!file.exists()) {
            file.absolutePath
            return null
        }
        // The result is null when the array is empty or the JSON parses to null.
        val items: List<AssetItem>? = Gson().fromJson(file.readText(), object: TypeToken<List<AssetItem>>() {}.type)
        return items?.firstOrNull()
    }

    fun calcPercent(done: Long, total: Long): Float {
        if (total <= 0) return 0f
        if (done < 0) return 0f
        // Rounds to one decimal with Long math: 1234 of 5000 gives (1234000 + 2500) / 5000 = 247,
        // then 24.7f. Capping done at total keeps the result at or below 100.
        return ((done.coerceAtMost(total) * 1000L + total / 2) / total / 10f).coerceIn(0f, 100f)
    }
}
