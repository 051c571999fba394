package s4

import logging.Logger

/** Outcome of a server call: its data, or the failure. */
sealed class UploadResult<out T> {
    data class Success<T>(val data: T) : UploadResult<T>()

    data class Failure(val error: Throwable?) : UploadResult<Nothing>() {
        /** Logs the failure. */
        fun handle() {
            error?.let { Logger.error(it) }
        }
    }
}
