package c9

/** A use case's outcome: its value, or the failure. */
sealed class UseCaseResult<out T> {
    data class Success<out T>(val value: T) : UseCaseResult<T>()

    object Failure : UseCaseResult<Nothing>()
}
