package app.navi.core

/**
 * Has a single method, so a lambda can implement it; callers must cast the value it returns.
 */
fun interface ResourceLoader { suspend fun load(assetName: String): Any }
