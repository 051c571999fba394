package app.session

import android.app.Application
import app.auth.LoginOutcome
import app.navi.core.ReceiptSyncManager

class SessionManager(private val repository: ReceiptSyncManager) {


    /**
     * Syncs receipts and processes the outcome of the sync operation.
     *
     * @param application The application context.
     * @return The processed LoginOutcome, or null if the repository returned no outcome.
     */
    suspend fun refreshSession(application: Application): LoginOutcome? {
        // A null outcome returns straight away and leaves premium flags unchanged.
        val outcome = repository.syncReceipts(application) ?: return null

        when (outcome) {
            is LoginOutcome.LoginOutcomeSuccess -> {
                if (outcome.clearedAccess) {
                    repository.resetPremiumFlags(application)
                }
            }
            LoginOutcome.LoginOutcomeNone -> {
                repository.resetPremiumFlags(application)
            }
            // A failed sync deliberately leaves premium flags as they are.
            LoginOutcome.LoginOutcomeFailed -> {
            }
        }

        return outcome
    }

}
