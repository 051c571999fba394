/*
 * Wraps one CallableFunctions as a process-wide singleton. Its loading state, registrations and
 * subscribe flow are handed out unchanged, and each load, refresh and reset call is passed
 * straight through to it.
 */
package app.cache

import android.app.Application
import android.content.Context
import repository.CallableFunctions

class CallableCache private constructor(
    private val callableFunctions: CallableFunctions
) {

    private val stateFlow = callableFunctions.loadingState
    private val eventFlow = callableFunctions.registrations

    fun getStateFlowValue() = stateFlow

    fun getEventFlowValue() = eventFlow

    fun getCallableFlow() = callableFunctions.subscribeFlow

    suspend fun loadCallable(context: Context, group: String, name: String) =
        callableFunctions.fetchSubscriptions(context, group, name)

    suspend fun loadCallableApplication(application: Application, group: String, name: String) =
        callableFunctions.registerSubscription(application, group, name)

    suspend fun refresh() {
        callableFunctions.resetSubscriptions()
    }

    suspend fun reset() {
        callableFunctions.resetRegistrations()
    }

    companion object Factory {

        @Volatile
        private var instance: CallableCache? = null

        fun getInstance(callableFunctions: CallableFunctions) : CallableCache {
            return instance ?: synchronized(this) {
                // The second check under the lock stops two racing threads from each building a
                // cache. Once the cache is set, later calls return it and ignore their argument.
                instance ?: CallableCache(callableFunctions).also { instance = it }
            }
        }
    }
}
