/*
 * Accepts an application only while the reservation manager reports reservations to show for it;
 * that single call is the whole filter.
 */
package app.navi.core

import android.app.Application
import com.tortafen.utility.ReservationManager
import app.hook.ApplicationFilter

/**
 * The reservation adapter implementing ApplicationFilter.
 */
class ReservationAdapter(
    private val reservationManager: ReservationManager
) : ApplicationFilter {

    override fun accepts(context: Application): Boolean {
        return reservationManager.hasReservationsToShow(context)
    }
}
