package config

/** Which engine the app runs on; the tree holds only the KwEngine (JNI) one. */
object EngineFlags {
    @JvmStatic
    fun isRustEngine(): Boolean = false
}
