package common

/**
 * Debug switches of the build. This is a release build: debug mode is off.
 */
object DebugSettings {
    @JvmField
    val debugMode: Boolean = false
}
