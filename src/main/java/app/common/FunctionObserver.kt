package app.common

import androidx.lifecycle.Observer

/**
 * This file contains the following classes:
 * - FunctionObserver
 *
 * Purpose:
 * With FunctionObserver, you can pass event callback like this:
 *      liveData.observeForever(FunctionObserver { resource ->
 *          // your handler here
 *      })
 */

internal class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>, kotlin.jvm.internal.FunctionAdapter {
    /**
     * Exposes the wrapped lambda so equality can compare observers by their lambdas.
     */
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: T) {
        function(value)
    }

    override fun equals(other: Any?): Boolean {
        // Wrappers around the same lambda compare equal, so removeObserver works with a new
        // wrapper instance.
        return other is Observer<*> && other is kotlin.jvm.internal.FunctionAdapter && function == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
