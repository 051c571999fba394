package common

/**
 * Start hook of the application. Nothing happens by default.
 */
interface AppLifecycle {
    fun onAppStart() {}
}
