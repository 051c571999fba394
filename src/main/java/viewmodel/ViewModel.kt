/*
 * Composable helpers that fetch a ViewModel from a ViewModelStoreOwner. By default the owner is
 * LocalViewModelStoreOwner.current, and checkNotNull throws IllegalStateException when none can be
 * found. Both public functions delegate to getViewModel. viewModelOrDefaults passes no extras, so
 * getViewModel's own default applies, which matches viewModel's default.
 */
package viewmodel

import androidx.compose.runtime.Composable
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

@Composable
fun <T : ViewModel> viewModelOrDefaults(
    modelClass: Class<T>,
    viewModelStoreOwner: ViewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    },
    key: String? = null,
    factory: ViewModelProvider.Factory? = null
): T {
    return viewModelStoreOwner.getViewModel(modelClass, key, factory)
}

@Composable
fun <T : ViewModel> viewModel(
    modelClass: Class<T>,
    owner: ViewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    },
    key: String? = null,
    factory: ViewModelProvider.Factory? = null,
    extras: CreationExtras = if (owner is HasDefaultViewModelProviderFactory)
        owner.defaultViewModelCreationExtras
    else CreationExtras.Empty,
): T {
    return owner.getViewModel(modelClass, key, factory, extras)
}

private fun <T : ViewModel> ViewModelStoreOwner.getViewModel(
    modelClass: Class<T>,
    key: String? = null,
    factory: ViewModelProvider.Factory? = null,
    extras: CreationExtras = if (this is HasDefaultViewModelProviderFactory)
        this.defaultViewModelCreationExtras
    else CreationExtras.Empty,
): T {
    // Factory choice, in order: the explicit factory, then the owner's default factory if it
    // provides one, otherwise the single-argument provider.
    return (if (factory != null) {
        ViewModelProvider(
            store = viewModelStore,
            factory = factory,
            defaultCreationExtras = extras
        )
    } else if (this is HasDefaultViewModelProviderFactory) {
        ViewModelProvider(
            store = viewModelStore,
            factory = defaultViewModelProviderFactory,
            defaultCreationExtras = extras
        )
    } else {
        // Reached only when the owner has no default factory, and the extras are not passed on.
        ViewModelProvider(this)
    }).run {
        // A non-null key stores the model under that key, so two keys give two instances of the
        // same class in one store. A null key uses the class-based default key.
        if (key != null) {
            get(key, modelClass)
        } else {
            get(modelClass)
        }
    }
}
