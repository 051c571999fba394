/*
 * Loads terms URLs from the repository into a StateFlow, once on construction and again on each
 * fetchTerms call. A fetch stores both URLs and the version only when the result succeeded and
 * both URLs are non-blank; otherwise it stores an error message. The _started flag links
 * startAgreement to the fetch: agreeing during a fetch shows a spinner until the fetch ends, and
 * then agreementReady is set.
 */
package app.config

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.sync.SyncRepository
import com.tortafen.model.UpdateResult as ClientUpdateResult
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.Logger

class DeclareTermsViewModel(
    private val repository: SyncRepository
) : ViewModel() {
    private companion object {}

    private val _uiState = MutableStateFlow(DeclareTermsUiState())
    val uiState: StateFlow<DeclareTermsUiState> = _uiState.asStateFlow()

    /**
     * Set once by startAgreement and never cleared, so the agreement is requested at most once per
     * ViewModel.
     */
    private var _started: Boolean = false

    init {
        fetchTerms()
    }

    // Once the user has asked to agree, the pending agreement becomes ready after the fetch ends.
    private fun applyPendingAgreement() {
        if (_started) {
            _uiState.update {
                it.copy(
                    showAgreementLoading = false,
                    agreementReady = true
                )
            }
        }
    }

    fun fetchTerms() {
        val state = _uiState.value
        if (state.isLoading) return
        viewModelScope.launch {
            // Clears any previous error so a retry does not show a stale message.
            _uiState.update { it.copy(isLoading = true, errorMessage = null) }
            try {
                val response = repository.refreshData()
                // A null response, or one whose isSuccess is false, yields null terms and leads to
                // the error branch.
                val data = response?.takeIf { result: ClientUpdateResult -> result.isSuccess }?.terms
                // Blank URLs count as missing. For example, an empty naviKingTermsUrl makes
                // navikingUrl null, so the state gets an error instead of URLs.
                val navikingUrl = data?.naviKingTermsUrl.takeUnless { url: String? -> url.isNullOrBlank() }
                val privacyUrl = data?.altavoTermsUrl.takeUnless { url: String? -> url.isNullOrBlank() }
                _uiState.update { current: DeclareTermsUiState ->
                    if (navikingUrl != null && privacyUrl != null) {
                        val logger = Logger.tag("DeclareTermsViewModel")
                        logger.info(
                            "ClientUpdate 條款更新成功，navikingTermsUrl=%s privacyPolicyUrl=%s version=%s",
                            navikingUrl,
                            privacyUrl,
                            data?.termsVersion
                        )
                        current.copy(
                            isLoading = false,
                            navikingTermsUrl = navikingUrl,
                            privacyPolicyUrl = privacyUrl,
                            version = data?.termsVersion,
                            errorMessage = null
                        )
                    } else {
                        val logger = Logger.tag("DeclareTermsViewModel")
                        logger.warn(
                            "ClientUpdate 未取得完整條款網址，isSuccess=%s outputMessage=%s",
                            response?.isSuccess,
                            response?.outputMessage
                        )
                        // Keeps any URLs and version from an earlier successful fetch; only
                        // isLoading and errorMessage change.
                        current.copy(
                            isLoading = false,
                            errorMessage = response?.outputMessage ?: "ClientUpdate terms response is invalid."
                        )
                    }
                }
                // Runs after isLoading is cleared, on success or error, so a pending agreement
                // completes either way.
                applyPendingAgreement()
            } catch (error: CancellationException) {
                // Rethrown so coroutine cancellation propagates instead of being shown as an error
                // message.
                throw error
            } catch (error: Exception) {
                _uiState.update { current: DeclareTermsUiState ->
                    current.copy(
                        isLoading = false,
                        errorMessage = error.message ?: "ClientUpdate terms request failed."
                    )
                }
                applyPendingAgreement()
            }
        }
    }

    fun startAgreement() {
        if (_started) return
        _started = true
        // Agreeing during a fetch sets showAgreementLoading, and applyPendingAgreement replaces it
        // with agreementReady when the fetch ends. Agreeing when idle sets agreementReady at once.
        if (_uiState.value.isLoading) {
            _uiState.update { it.copy(showAgreementLoading = true) }
        } else {
            _uiState.update { it.copy(agreementReady = true) }
        }
    }

    fun clearLoading() {
        // Only agreementReady is reset, and _started stays true, so later startAgreement calls do
        // nothing. A later fetch that completes still sets agreementReady again.
        _uiState.update { it.copy(agreementReady = false) }
    }
}
