/*
 * Returns true as soon as any model in the TTS engine's category list has privilege set. Null
 * categories and null or empty model lists are skipped, and false comes back when no model
 * qualifies.
 */
package app.navigation2

import com.tortafen.navi.TtsSoundEngine

fun TtsSoundEngine.hasPrivilegedVoice(): Boolean {

    val categories = getModelCategoryList()

    if (categories.isNullOrEmpty()) return false

    for (category in categories) {

        if (category == null) continue

        val models = category.models

        if (models.isNullOrEmpty()) continue

        for (model in models) {

            if (model.privilege) return true

        }

    }

    return false
}
