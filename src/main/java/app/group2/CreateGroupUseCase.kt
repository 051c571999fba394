/*
 * Runs one remote call on the injected dispatcher and re-wraps its outcome in a new Result:
 * success keeps its value, and any failure becomes a fixed message.
 */
package app.group2

import android.content.Context
import app.group.model.GroupNameRequest
import app.places.remote.PlaceRemoteSource
import identity.Result
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class CreateGroupUseCase(
    private val repository: PlaceRemoteSource,
    private val ioDispatcher: CoroutineDispatcher
) {
    suspend fun createGroup(context: Context, groupName: String): Result<Any?> = withContext(ioDispatcher) {
        when (val result = repository.fetchByFilter(context, GroupNameRequest(groupName))) {
            is Result.Success<*> -> {
                Result.success(result.value)
            }
            is Result.Fail -> {
                // The source's failure detail is dropped, so callers only ever see this text.
                Result.failure("建立群組失敗")
            }
        }
    }
}
