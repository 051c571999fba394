package logging

import android.util.Log

/**
 * The app's log: messages go to logcat under one tag, or under the tag a caller names.
 */
object Logger {
    private const val TAG = "AppLog"

    @JvmStatic
    fun log(message: Any?) {
        if (message is Throwable) Log.w(TAG, message) else Log.d(TAG, message.toString())
    }

    @JvmStatic
    fun d(e: Throwable, message: String) {
        Log.d(TAG, message, e)
    }

    @JvmStatic
    fun e(format: String, vararg args: Any?) {
        Log.e(TAG, if (args.isEmpty()) format else format.format(*args))
    }

    @JvmStatic
    fun debug(message: String) = debug(TAG, message)

    @JvmStatic
    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }

    @JvmStatic
    fun info(message: String?) = info(TAG, message)

    @JvmStatic
    fun info(tag: String, message: String?) {
        Log.i(tag, message.toString())
    }

    @JvmStatic
    fun warn(tag: String, message: String) {
        Log.w(tag, message)
    }

    @JvmStatic
    fun error(e: Throwable) {
        Log.e(TAG, e.message, e)
    }

    @JvmStatic
    fun error(tag: String, message: String) {
        Log.e(tag, message)
    }

    @JvmStatic
    fun logException(e: Throwable) = error(e)

    @JvmStatic
    fun logError(e: Throwable) = error(e)

    @JvmStatic
    fun tag(tag: String) = Tagged(tag)

    class Tagged(private val tag: String) {
        fun info(format: String, vararg args: Any?) {
            Log.i(tag, format.format(*args))
        }

        fun warn(format: String, vararg args: Any?) {
            Log.w(tag, format.format(*args))
        }

        fun logError(e: Throwable) {
            Log.e(tag, e.message, e)
        }
    }
}
