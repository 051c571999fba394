/*
 * Wraps the group id in a GroupIdRequest, sends it through fetchByArea on the injected dispatcher,
 * and re-wraps the outcome in a new Result.
 */
package app.group2

import android.content.Context
import app.group.model.GroupIdRequest
import app.places.remote.PlaceRemoteSource
import identity.Result
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class JoinGroupUseCase(
    private val repository: PlaceRemoteSource,
    private val ioDispatcher: CoroutineDispatcher
) {
    suspend fun joinGroup(context: Context, groupId: String): Result<Any?> = withContext(ioDispatcher) {
        when (val result = repository.fetchByArea(context, GroupIdRequest(groupId))) {
            is Result.Success<*> -> {
                Result.success(result.value)
            }
            is Result.Fail -> {
                // Unlike the other use cases here, failure keeps the source's own value instead of
                // a fixed message.
                Result.failure(result.value)
            }
        }
    }
}
