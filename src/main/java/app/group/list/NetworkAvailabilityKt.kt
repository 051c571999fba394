package app.group.list

import androidx.lifecycle.AndroidViewModel
import com.tortafen.api.utility.UtilityApi

/**
 * Runs exactly one callback, chosen by a fresh check on each call.
 */
fun AndroidViewModel.executeIfNetworkAvailable(executeIfAvailable: () -> Unit, executeIfNotAvailable: () -> Unit) {
    if (isNetworkAvailable()) executeIfAvailable() else executeIfNotAvailable()
}

fun AndroidViewModel.isNetworkAvailable(): Boolean {
    return UtilityApi.isNetworkWorking(getApplication())
}
