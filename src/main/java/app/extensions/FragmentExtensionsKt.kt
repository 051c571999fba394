package app.extensions

import androidx.fragment.app.Fragment

/**
 * Delegates to the host activity's network check; requireActivity throws if the fragment is
 * detached.
 */
fun Fragment.runIfAvailable(executeIfAvailable: () -> Unit) {
    requireActivity().executeIfNetworkAvailable(executeIfAvailable)
}
