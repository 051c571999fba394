package app.callback

/**
 * Clicks of the about screen: the start button opens the terms, the link the privacy policy.
 */
interface Listener {
    fun onTermsClick()
    fun onPrivacyPolicyClick()
}
