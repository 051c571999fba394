package com.tortafen.core.billing.gpbl

import timber.log.Timber

/**
 * Utility object for logging stack trace elements of a given thread.
 */
internal object StackLogger {

    /**
     * Logs the message provided by [message] with stack trace information of the caller method.
     *
     * @param thread The thread from which to log the stack trace.
     * @param tag The tag to use for the log message.
     * @param message The message to include in the log output.
     */
    fun log(thread: Thread, tag: String, message: String?) {
        logWithCaller(thread, tag, message)
    }

    /**
     * Logs the message provided by [message] with stack trace information of the caller method.
     *
     * @param thread The thread from which to log the stack trace.
     * @param tag The tag to use for the log message.
     * @param message The message to include in the log output.
     */
    private fun logWithCaller(thread: Thread, tag: String, message: String?) {
        // Takes the first frame whose class is neither Thread nor the Logger object and whose
        // method is not "getCurrentThreadStackIndex".
        val stackTrace: Array<StackTraceElement> = thread.stackTrace
        val currentThreadStackTraceElement: StackTraceElement? = stackTrace.firstOrNull { element ->
            element.className != Thread::class.java.name
                && element.className != BillingClientLifecycle.Logger::class.java.name
                && element.methodName != "getCurrentThreadStackIndex"
        }

        // With no matching frame, nothing is logged.
        if (currentThreadStackTraceElement == null) {
            return
        }

        // Keeps the simple name, e.g.
        // "com.tortafen.core.billing.gpbl.BillingClientLifecycle$Logger" becomes "Logger".
        val className: String = currentThreadStackTraceElement.className
            .substringAfterLast('.').substringAfterLast('$')
        // Drops synthetic suffixes, e.g. "queryPurchases$lambda$0" becomes "queryPurchases".
        val methodName: String = currentThreadStackTraceElement.methodName.substringBefore('$')

        // Produces e.g. "BillingLog, BillingClientLifecycle, queryProductDetails", followed by ",
        // message" when one is given.
        val logMessages = buildString {
            append(tag)
            append(", ")
            append(className)
            append(", ")
            append(methodName)
            // A null or blank message adds nothing, not even the separator.
            if (message != null && message.isNotBlank()) {
                append(", ")
                append(message)
            }
        }

        Timber.e(logMessages)
    }
}
