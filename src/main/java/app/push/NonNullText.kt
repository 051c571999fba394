package app.push

/**
 * Returns text unchanged; the non-null parameter type bars null from Kotlin callers.
 */
fun passText(text: String): String = text
