package results

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult

/**
 * Reads the id of a plan created or changed by the trip editor ("newPlanId") from its result or
 * from an intent delivered to a running screen. Nothing is delivered without the id.
 */
object ResultHandler {
    fun handleResult(result: ActivityResult, onPlan: (String) -> Unit) {
        if (result.resultCode != Activity.RESULT_OK) return
        result.data?.let { handleIntent(it, onPlan) }
    }

    fun handleIntent(intent: Intent, onPlan: (String) -> Unit) {
        intent.getStringExtra("newPlanId")?.let(onPlan)
    }
}
