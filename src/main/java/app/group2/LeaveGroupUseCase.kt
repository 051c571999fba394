/*
 * Passes the raw group id string to fetchByKeyword on the injected dispatcher and maps the outcome
 * into a new Result.
 */
package app.group2

import android.content.Context
import app.places.remote.PlaceRemoteSource
import identity.Result
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class LeaveGroupUseCase(
    private val repository: PlaceRemoteSource,
    private val ioDispatcher: CoroutineDispatcher
) {
    suspend fun leaveGroup(context: Context, groupId: String): Result<Any?> = withContext(ioDispatcher) {
        when (val result = repository.fetchByKeyword(context, groupId)) {
            is Result.Success<*> -> {
                Result.success(result.value)
            }
            is Result.Fail -> {
                // Source failure detail is discarded in favour of this fixed message.
                Result.failure("退出群組失敗")
            }
        }
    }
}
