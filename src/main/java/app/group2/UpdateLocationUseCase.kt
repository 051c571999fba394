/*
 * Sends a LocationReport to fetchByRoute on the injected dispatcher and maps the source's Result
 * into a new one, passing success values through unchanged.
 */
package app.group2

import android.content.Context
import app.group.model.LocationReport
import app.places.remote.PlaceRemoteSource
import identity.Result
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class UpdateLocationUseCase(
    private val repository: PlaceRemoteSource,
    private val ioDispatcher: CoroutineDispatcher
) {
    suspend fun updateLocation(context: Context, locationReport: LocationReport): Result<Any?> = withContext(ioDispatcher) {
        when (val result = repository.fetchByRoute(context, locationReport)) {
            is Result.Success<*> -> {
                Result.success(result.value)
            }
            is Result.Fail -> {
                // The source's failure detail is replaced by this fixed message, so callers cannot
                // tell one cause of failure from another.
                Result.failure("更新位置失敗")
            }
        }
    }
}
