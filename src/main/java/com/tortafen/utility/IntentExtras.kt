/*
 * Stores a bitmap, which may be null, in an intent under the key "Icon".
 */
package com.tortafen.utility

import android.content.Intent
import android.graphics.Bitmap

object IntentExtras {
    @JvmStatic
    fun putIconExtra(intent: Intent, bmp: Bitmap?) {
        intent.putExtra("Icon", bmp)
    }
}
