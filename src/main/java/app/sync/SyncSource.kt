package app.sync

import com.tortafen.model.UpdateResult

/**
 * The client-update call (published terms and versions) as AppModule binds it.
 */
interface SyncSource {
    suspend fun refreshData(): UpdateResult?
}
