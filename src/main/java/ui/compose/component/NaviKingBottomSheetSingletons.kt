/*
 * Holds a shared bottom-sheet content lambda that only shows a SnackbarHost for the given state.
 */
package ui.compose.component

import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable

object NaviKingBottomSheetSingletons {
    val bottomSheetContent : @Composable (SnackbarHostState) -> Unit = {
        SnackbarHost(it)

    }

}
