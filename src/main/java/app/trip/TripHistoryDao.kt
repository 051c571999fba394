package app.trip

import app.trip.plan.PlanInfo
import app.trip.plan.PlanListItem

/**
 * Stored trip history: bulk insert, bulk removal, clearing everything, and lookup or deletion by
 * name.
 */
interface TripHistoryDao {
    suspend fun getAll(): List<PlanListItem>

    suspend fun insertAll(users: List<PlanInfo>)

    suspend fun deleteAll(): List<PlanInfo>

    suspend fun removeAll(users: List<PlanListItem>)

    suspend fun deleteByName(name: String)

    suspend fun findByName(name: String): PlanInfo?
}
