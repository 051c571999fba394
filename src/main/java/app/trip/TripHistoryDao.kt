package app.trip

/**
 * Stored trip history: bulk insert, bulk removal, clearing everything, and lookup or deletion by
 * name.
 */
interface TripHistoryDao {
    suspend fun getAll(): List<MyTripSimplifyEntity>

    suspend fun insertAll(users: List<MyTripEntity>)

    suspend fun deleteAll(): List<MyTripEntity>

    suspend fun removeAll(users: List<MyTripSimplifyEntity>)

    suspend fun deleteByName(name: String)

    suspend fun findByName(name: String): MyTripEntity?
}
