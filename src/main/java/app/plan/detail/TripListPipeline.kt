/*
 * Defines a storage contract for RouteStopEntry lists. processAll keeps only entries that have no
 * stored match and saves them in one batch.
 */
package app.plan.detail

import json.RouteStopEntry

abstract class TripListPipeline {
    companion object;

    abstract suspend fun loadLocal()
    abstract suspend fun loadRemote(): List<RouteStopEntry>
    abstract suspend fun saveAll(list: List<RouteStopEntry>)
    abstract suspend fun loadItem(id: String): RouteStopEntry?

    open suspend fun processAll(list: List<RouteStopEntry>) {
        // Keeps entries without an id or not stored yet
        val toSave = list.filter { entry ->
            val id = entry.planId
            // Each entry with an id causes one lookup, and the lookups run in order.
            id == null || loadItem(id) == null
        }
        saveAll(toSave)
    }
}
