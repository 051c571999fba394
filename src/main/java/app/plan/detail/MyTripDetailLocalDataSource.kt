package app.plan.detail

import app.trip.MyTripEntity
import com.tortafen.core.database.trip.TripDatabase

/**
 * Local store of the user's own trip details, over the database's secondaryDao.
 */
class MyTripDetailLocalDataSource(tripDatabase: TripDatabase) {

    private val dao: TripCandidatePipeline = tripDatabase.secondaryDao

    suspend fun findByName(name: String) = dao.loadDetails(name)

    suspend fun insertAll(users: List<MyTripEntity>) = dao.processAll(users)

    suspend fun deleteByName(name: String) = dao.loadByName(name)

    suspend fun deleteAll() = dao.loadRemote()
}
