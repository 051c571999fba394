/*
 * Wraps one Crashlytics instance in a process-wide singleton that writes breadcrumb logs and
 * records exceptions.
 */
package util.crashlog

import com.google.firebase.crashlytics.FirebaseCrashlytics

class CrashLogger private constructor(private val crashlytics: FirebaseCrashlytics) {
    fun log(log: String){
        crashlytics.log(log)
    }

    fun logException(log: String, e: Exception) {
        log(log)
        log(e.message ?: "Exception")
        crashlytics.recordException(e)
    }

    fun recordLoggedException(){
        crashlytics.recordException(LoggedException())
    }

    class LoggedException: Exception()

    companion object {
        private var instance: CrashLogger? = null

        fun getInstance(firebaseCrashlytics: FirebaseCrashlytics): CrashLogger {
            // Double-checked locking: the instance passed on the first call is kept, and arguments
            // to later calls are ignored.
            return instance ?: synchronized(this) {
                instance ?: CrashLogger(firebaseCrashlytics).also { instance = it }
            }
        }
    }
}
