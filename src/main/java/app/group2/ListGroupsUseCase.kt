/*
 * Fetches everything from the source through fetchAll and returns it as a new Result, turning any
 * failure into a fixed message.
 */
package app.group2

import android.content.Context
import app.places.remote.PlaceRemoteSource
import identity.Result
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Only this use case defaults its dispatcher to Dispatchers.IO, so callers may leave it out.
 */
class ListGroupsUseCase(
    private val repository: PlaceRemoteSource,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    suspend fun listGroups(context: Context): Result<Any?> = withContext(ioDispatcher) {
        when (val result = repository.fetchAll(context)) {
            is Result.Success<*> -> {
                Result.success(result.value)
            }
            is Result.Fail -> {
                Result.failure("取得群組清單失敗")
            }
        }
    }
}
