/*
 * Detects category names containing "GOGORO" in any letter case and builds their icon drawable
 * from a bitmap resource.
 */
package com.tortafen.utility

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import com.tortafen.naviking.telemetrics.R

object GogoroIcons {

    fun getGogoroDrawable(context: Context): BitmapDrawable {
        val bmp = BitmapFactory.decodeResource(context.resources, R.drawable.poi_cat_gogoro)
        return BitmapDrawable(context.resources, bmp)
    }

    fun isGogoroRoute(context: Context, kind2Name: String): Boolean {
        // True only for such names when MapVersion.isMapCompatible is false, that is, when the map
        // version code is below 20200701.
        return kind2Name.contains("GOGORO", true) &&
                !MapVersion.isMapCompatible(context)
    }

    fun isGogoro(kind2Name: String): Boolean = kind2Name.contains("GOGORO", true)
}
