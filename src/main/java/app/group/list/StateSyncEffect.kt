package app.group.list

import kotlinx.coroutines.CoroutineScope
import androidx.compose.material.ModalBottomSheetState

/**
 * Suspending block that runs the suspending call of [resetState].
 */
internal fun StateSyncEffect(resetState: ModalBottomSheetState): suspend CoroutineScope.() -> Unit = {
    resetState.hide()
}
