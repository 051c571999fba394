package app.callback

/**
 * The about screen's two actions, which UIAboutNaviKingActivity opens as web pages.
 */
interface Listener {
    fun onTermsClick()
    fun onPrivacyPolicyClick()
}
