/*
 * Reports new-version TTS when the model category list has at least one non-null entry; a null or
 * empty list gives false.
 */
package com.tortafen.engine.extension

import androidx.annotation.Keep
import com.tortafen.navi.TtsSoundEngine

@Keep
fun TtsSoundEngine.isNewVersionTts(): Boolean {
    val modelCategoryList = getModelCategoryList()
    return modelCategoryList.orEmpty().any { it != null }
}
