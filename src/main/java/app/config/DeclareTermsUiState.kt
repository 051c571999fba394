/*
 * Immutable snapshot of the terms screen: loading flags, agreement readiness, two optional URLs,
 * version and error.
 */
package app.config

data class DeclareTermsUiState(
    val isLoading: Boolean = false,
    val showAgreementLoading: Boolean = false,
    val agreementReady: Boolean = false,
    val navikingTermsUrl: String? = null,
    val privacyPolicyUrl: String? = null,
    val version: String? = null,
    val errorMessage: String? = null
)
