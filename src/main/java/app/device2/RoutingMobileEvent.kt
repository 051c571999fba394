/*
 * Wraps a possibly null Bundle carried as a routing event.
 */
package app.device2

import android.os.Bundle

data class RoutingMobileEvent(
    val bundle: Bundle?
)
