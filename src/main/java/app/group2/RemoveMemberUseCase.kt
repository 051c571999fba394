/*
 * Sends the member id string to fetchByName on the injected dispatcher and re-wraps the result,
 * keeping success values and replacing failure with fixed text.
 */
package app.group2

import android.content.Context
import app.places.remote.PlaceRemoteSource
import identity.Result
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class RemoveMemberUseCase(
    private val repository: PlaceRemoteSource,
    private val ioDispatcher: CoroutineDispatcher
) {
    /**
     * withContext switches to the injected dispatcher and returns the Result built by the when
     * expression once the source call finishes.
     */
    suspend fun removeMember(context: Context, memberId: String): Result<Any?> = withContext(ioDispatcher) {
        when (val result = repository.fetchByName(context, memberId)) {
            is Result.Success<*> -> {
                Result.success(result.value)
            }
            is Result.Fail -> {
                Result.failure("剔除成員失敗")
            }
        }
    }
}
