package config

/** Build flags of the route engine in use; this build carries the native Kw engine, not the Rust one. */
object EngineFlags {
    @JvmStatic
    fun isRustEngine(): Boolean = false
}
