package app.extensions

import android.content.Intent
import android.os.Build

/**
 * The brand match is exact and case-sensitive; every other brand gets FLAG_ACTIVITY_CLEAR_TOP.
 */
fun Intent.addClearTopUnlessXiaomi() {
    if (Build.BRAND != "Xiaomi") {
        this.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    }
}
