package app.plan.detail

import app.trip.MyTripSimplifyEntity
import com.tortafen.core.database.trip.TripDatabase

/**
 * Local store of the user's own trip list, over the database's primaryDao.
 */
class MyTripListLocalDataSource(tripDatabase: TripDatabase) {

    private val dao: TripListPipeline = tripDatabase.primaryDao

    suspend fun getAll() = dao.loadRemote()

    suspend fun removeAll(users: List<MyTripSimplifyEntity>) = dao.processAll(users)
}
