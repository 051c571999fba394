/*
 * Turns pending share, caller and contact data held in the CallerManager and ExternalIntentHandler
 * singletons into navigation intents, sent to the UI as RedirectEvent values on a shared flow.
 * resolveRedirect resolves URLs through the repository and stores the location. launchIntentCheck
 * and checkGoogleMapShare inspect the singletons in a fixed order. Each entry point launches in
 * viewModelScope, so its events arrive asynchronously.
 */
package app.booking

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.loader2.RemoteDataSource
import app.parse.NavGoalParser
import app.navi.ext.ExternalIntentHandler
import com.tortafen.api.utility.UtilityApi
import com.tortafen.utility.navi.caller.CallerManager
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * Handles the post-redirect flow for Google Maps / caller shares.
 *
 * On successful redirect it assembles a navigation [Intent] and emits it via
 * [RedirectEvent.GetIntent]. On failure it emits [RedirectEvent.OnFail].
 */
class RedirectViewModel(
    private val redirectUrlRepository: RemoteDataSource<String, NavGoalParser>
) : ViewModel() {

    // ─── Events ───────────────────────────────────────────────────────────────

    sealed class RedirectEvent {
        object IdleEvent : RedirectEvent()
        object DoneEvent : RedirectEvent()
        object FinishedEvent : RedirectEvent()
        data class GetIntent(val intent: Intent) : RedirectEvent()
        data class OnGoogleMapSharedData(val url: String) : RedirectEvent()
        /**
         * isShow is true for repository failures and for missing data when showError is set, and
         * false for an empty URL, no network or inactive navigation.
         */
        data class OnFail(
            val isShow: Boolean,
            val errorMessage: String?
        ) : RedirectEvent()
    }

    /**
     * No replay is configured, so an event emitted while nothing collects is lost, and the UI must
     * collect flow before calling an entry point.
     */
    private val mutableFlow = MutableSharedFlow<RedirectEvent>()
    val flow: SharedFlow<RedirectEvent> = mutableFlow.asSharedFlow()

    // ─── Public API ───────────────────────────────────────────────────────────

    fun resolveRedirect(
        context: Context,
        rawUrl: String,
        webviewRedirectUrls: List<String>
    ) {
        // Example: if rawUrl resolves to [a, b] and the webview list is [b, c], fetchItems
        // receives [a, b, c], because distinct keeps the first occurrences in order.
        viewModelScope.launch {
            // Step 1 – resolve the raw URL itself
            val firstLevelResult = redirectUrlRepository.fetchItem(rawUrl)

            // Step 2 – merge the resolved URLs with the webview redirect URLs
            // and resolve them all in one call
            val allUrls = (firstLevelResult + webviewRedirectUrls)
                .distinct()

            val result = redirectUrlRepository.fetchItems(allUrls)
            // Once fetchItems returns, FinishedEvent is always emitted before the OnFail or
            // GetIntent outcome.
            emitLoginState(false)

            if (!result.isSuccess) {
                emitFailure(isShow = true, result.outputMessage)
                return@launch
            }

            // Success – stash location then build intent
            ExternalIntentHandler.setShareLocation(
                ExternalIntentHandler.ShareLocation(
                    result.goalName,
                    result.lat,
                    result.lon
                )
            )
            // The location is stored first so that checkCallerAndEmit can later rebuild this
            // intent from getShareLocation.
            val intent = CallerManager.buildGoogleMapIntent(
                context, result.goalName, result.lat, result.lon
            )
            mutableFlow.emit(RedirectEvent.GetIntent(intent))
        }
    }

    /**
     * Tries share, then caller, then address. A branch whose check passes but whose builder
     * returns null falls through to the next. Example: share present but buildCallerIntent null,
     * and caller present, gives the external POI intent.
     */
    fun launchIntentCheck(context: Context, fromCaller: Boolean, showError: Boolean = false) {
        viewModelScope.launch {
            if (!CallerManager.isShareEmpty()) {
                val intent = CallerManager.buildCallerIntent(context, fromCaller)
                if (intent != null) {
                    mutableFlow.emit(RedirectEvent.GetIntent(intent))
                    return@launch
                }
            }

            if (!CallerManager.isCallerEmpty()) {
                val intent = CallerManager.buildExternalPoiIntent(context)
                if (intent != null) {
                    mutableFlow.emit(RedirectEvent.GetIntent(intent))
                    return@launch
                }
            }

            if (ExternalIntentHandler.hasAddress()) {
                val intent = CallerManager.buildContactIntent(context)
                if (intent != null) {
                    mutableFlow.emit(RedirectEvent.GetIntent(intent))
                    return@launch
                }
            }

            // Reached only when no builder produced an intent.
            checkCallerAndEmit(context, showError)
        }
    }

    fun checkGoogleMapShare(context: Context, showError: Boolean) {
        viewModelScope.launch {
            // Acts only when share, caller and address are all empty; otherwise it emits
            // IdleEvent.
            if (CallerManager.isShareEmpty() && CallerManager.isCallerEmpty() && !ExternalIntentHandler.hasAddress()) {
                val shareData = ExternalIntentHandler.getShareData()
                if (shareData != null && ExternalIntentHandler.hasShareData()) {
                    // A missing URL or no network gives a silent OnFail(false). cleanup runs only
                    // on the emitting path.
                    if (!shareData.getUrl().isNullOrEmpty() && UtilityApi.isNetworkWorking(context)) {
                        cleanup()
                        mutableFlow.emit(RedirectEvent.OnGoogleMapSharedData(shareData.getUrl() ?: ""))
                    } else {
                        emitFailure(isShow = false)
                    }
                    return@launch
                }
                // With no share data, OnFail(true) is emitted only if showError is set; otherwise
                // nothing is emitted.
                if (showError) {
                    emitFailure(isShow = true)
                }
            } else {
                emitIdle()
            }
        }
    }

    /**
     * A missing location fails visibly only with showError, but inactive navigation always fails
     * silently.
     */
    private suspend fun checkCallerAndEmit(context: Context, showError: Boolean) {
        val shareLocation = ExternalIntentHandler.getShareLocation()
        if (shareLocation == null) {
            if (showError) emitFailure(isShow = true, null)
            return
        }
        if (!CallerManager.isNaviActive()) {
            emitFailure(false, null)
            return
        }
        cleanup()
        val intent = CallerManager.buildGoogleMapIntent(
            context,
            shareLocation.goalName,
            shareLocation.lat,
            shareLocation.lon
        )
        mutableFlow.emit(RedirectEvent.GetIntent(intent))
    }

    private suspend fun emitFailure(isShow: Boolean, errorMessage: String? = null) {
        mutableFlow.emit(RedirectEvent.OnFail(isShow, errorMessage))
    }

    /**
     * In the shown code this is only called with false, so it emits FinishedEvent.
     */
    private suspend fun emitLoginState(isLoggedIn: Boolean) {
        if (isLoggedIn) mutableFlow.emit(RedirectEvent.DoneEvent)
        else mutableFlow.emit(RedirectEvent.FinishedEvent)
    }

    private suspend fun emitIdle() {
        mutableFlow.emit(RedirectEvent.IdleEvent)
    }

    /**
     * Clears singleton state that the checks here and NaviStartupHelper.isRouteReady read.
     */
    fun cleanup() {
        CallerManager.clearCaller()
        ExternalIntentHandler.clear()
    }

    // ─── Factory ──────────────────────────────────────────────────────────────

    class RedirectViewModelFactory(
        private val redirectUrlRepository: RemoteDataSource<String, NavGoalParser>
    ) : ViewModelProvider.Factory {
        /**
         * modelClass must be RedirectViewModel or a supertype. For any other class the unchecked
         * cast fails where the result is used.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            RedirectViewModel(redirectUrlRepository) as T
    }
}
