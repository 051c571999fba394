/*
 * Wraps either a success value or a failure payload of any type; the factories return the base
 * type so either branch can be assigned to Result<T>.
 */
package identity

sealed class Result<out T> {

    companion object {

        fun <T> success(value: T): Result<T> {
            return Success(value)
        }

        fun failure(value: Any?): Result<Nothing> {
            return Fail(value)
        }

    }

    data class Success<out T>(val value: T) : Result<T>() {

        companion object {
            fun <T> success(value: T): Result<T> {
                return Success(value)
            }
        }
    }

    data class Fail(val value: Any?) : Result<Nothing>() {

        companion object
    }

}
