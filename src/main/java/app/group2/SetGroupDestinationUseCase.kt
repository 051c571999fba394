/*
 * Forwards a caller-built GoalInfoRequest to fetchByPoint on the injected dispatcher and converts
 * the outcome into a new Result, passing success values through.
 */
package app.group2

import android.content.Context
import app.group.model.GoalInfoRequest
import app.places.remote.PlaceRemoteSource
import identity.Result
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class SetGroupDestinationUseCase(
    private val repository: PlaceRemoteSource,
    private val ioDispatcher: CoroutineDispatcher
) {
    suspend fun setGroupDestination(context: Context, goalInfo: GoalInfoRequest): Result<Any?> = withContext(ioDispatcher) {
        // The request is neither checked nor altered here before it goes to the source.
        when (val result = repository.fetchByPoint(context, goalInfo)) {
            is Result.Success<*> -> {
                Result.success(result.value)
            }
            is Result.Fail -> {
                Result.failure("設定群組目的地失敗")
            }
        }
    }
}
