package app.plan.detail

import app.trip.plan.PlanListItem
import com.tortafen.core.database.trip.TripDatabase
import model.toDraft
import model.toRouteItem

/**
 * Local store of the suggested trip list, over the database's tertiaryDao.
 */
class TripListLocalSource(tripDatabase: TripDatabase) {

    private val dao = tripDatabase.tertiaryDao

    suspend fun loadAll(): List<PlanListItem?> = dao.getAllPlans().map { it.toDraft() }

    suspend fun saveList(list: List<PlanListItem>) {
        dao.deleteAllPlans()
        dao.insertPlans(list.map { it.toRouteItem() })
    }

    suspend fun saveAll(list: List<PlanListItem>) = saveList(list)
}
