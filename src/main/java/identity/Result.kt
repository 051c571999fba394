package identity

/**
 * Factories return the base type, so callers must match on Success or Fail to reach value.
 */
sealed class Result {

    companion object {

        fun success(value: Any?): Result {
            return Success(value)
        }

        fun failure(value: Any?): Result {
            return Fail(value)
        }

    }

    data class Success(val value: Any?) : Result() {

        companion object {
            fun success(value: Any?): Result {
                return Success(value)
            }
        }
    }

    data class Fail(val value: Any?) : Result() {

        companion object
    }

}
