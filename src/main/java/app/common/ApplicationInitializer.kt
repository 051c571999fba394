package app.common

import android.app.Application
import com.tortafen.utility.FavoritesManager

/**
 * This file contains:
 * - ApplicationInitializer
 *
 * Purpose:
 * Handles application-level setup.
 */
class ApplicationInitializer {
    fun setupApplication(application: Application) {
        // The returned instance is discarded. The call obtains the FavoritesManager instance
        // during setup.
        FavoritesManager.getInstance(application)
    }
}
