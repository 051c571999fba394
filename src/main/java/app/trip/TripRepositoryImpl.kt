package app.trip

import app.plan.detail.MyTripDetailLocalDataSource
import app.plan.detail.MyTripListLocalDataSource

/**
 * getAll and removeAll go to the list source, every other call goes to the detail source, so the
 * two stores are never updated together.
 */
class TripRepositoryImpl(
    private val myTripListLocalDataSource: MyTripListLocalDataSource,
    private val myTripDetailLocalDataSource: MyTripDetailLocalDataSource
) : TripHistoryDao {

    override suspend fun getAll() = myTripListLocalDataSource.getAll()

    override suspend fun findByName(name: String) = myTripDetailLocalDataSource.findByName(name)

    override suspend fun insertAll(users: List<MyTripEntity>) =
        myTripDetailLocalDataSource.insertAll(users)

    override suspend fun deleteByName(name: String) = myTripDetailLocalDataSource.deleteByName(name)

    override suspend fun removeAll(users: List<MyTripSimplifyEntity>) =
        myTripListLocalDataSource.removeAll(users)

    override suspend fun deleteAll() = myTripDetailLocalDataSource.deleteAll()
}
