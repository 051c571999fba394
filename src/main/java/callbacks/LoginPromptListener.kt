package callbacks

/**
 * Takes the login link or the login prompt's confirm from a compose screen to its activity.
 */
interface LoginPromptListener {
    fun onLoginClick()
}
