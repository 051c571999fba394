/*
 * Calls the source's fetchNearby on the injected dispatcher and re-wraps its Result, passing
 * success values through and replacing failure with a fixed message.
 */
package app.group2

import android.content.Context
import app.places.remote.PlaceRemoteSource
import identity.Result
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class DeleteGroupUseCase(
    private val repository: PlaceRemoteSource,
    private val ioDispatcher: CoroutineDispatcher
) {
    /**
     * No group identifier is taken; only the context reaches the source.
     */
    suspend fun deleteGroup(context: Context): Result<Any?> = withContext(ioDispatcher) {
        when (val result = repository.fetchNearby(context)) {
            is Result.Success<*> -> {
                Result.success(result.value)
            }
            is Result.Fail -> {
                Result.failure("刪除群組失敗")
            }
        }
    }
}
