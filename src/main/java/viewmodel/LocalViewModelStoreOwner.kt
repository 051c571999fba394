package viewmodel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.platform.LocalView
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner

/**
 * Lets a ViewModelStoreOwner be provided down a composition, taking precedence over the one
 * attached to the hosting view.
 */
object LocalViewModelStoreOwner {
    /**
     * Defaults to null so current falls back to the view tree.
     */
    private val viewModelStoreOwnerLocal = compositionLocalOf<ViewModelStoreOwner?> { null }

    /**
     * Provides the [ViewModelStoreOwner].
     *
     * @param viewModelStoreOwner the [ViewModelStoreOwner]
     */
    fun provide(viewModelStoreOwner: ViewModelStoreOwner): ProvidedValue<ViewModelStoreOwner?> = viewModelStoreOwnerLocal.provides(viewModelStoreOwner)

    /**
     * Gets the current [ViewModelStoreOwner].
     *
     * @return the current [ViewModelStoreOwner] if provided, otherwise try to find a
     *  [ViewModelStoreOwner] using the current LocalView
     */
    val current: ViewModelStoreOwner?
        @Composable
        get() = viewModelStoreOwnerLocal.current ?: LocalView.current.findViewTreeViewModelStoreOwner()
}
