/*
 * Lets an AndroidViewModel branch on whether the network works, using UtilityApi with the
 * application context.
 */
package app.group.list

import androidx.lifecycle.AndroidViewModel
import com.tortafen.api.utility.UtilityApi

fun AndroidViewModel.executeIfNetworkAvailable(block: () -> Unit, onUnavailable: () -> Unit) {
    // Availability is checked once per call, and exactly one of the two lambdas runs.
    if (isNetworkAvailable()) block() else onUnavailable()
}

fun AndroidViewModel.isNetworkAvailable(): Boolean {
    return UtilityApi.isNetworkWorking(getApplication())
}
