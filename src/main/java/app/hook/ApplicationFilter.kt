package app.hook

import android.app.Application

/** Decides whether something applies to the running application (e.g. there are reservations to show). */
interface ApplicationFilter {
    fun accepts(context: Application): Boolean
}
