package intentutil

import android.content.Intent

/** Readies intents the map screen starts its sub-screens with. */
object IntentHelper {

    /** The started screen is reused, not stacked again, when it is already on top. */
    fun prepare(intent: Intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
    }
}
