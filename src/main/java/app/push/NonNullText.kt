package app.push

object NonNullText {
    /**
     * Returns text unchanged; the non-null parameter type bars null from Kotlin callers.
     */
    fun passText(text: String): String = text
}

/** The same pass, applied to the text itself. */
fun String.nonNullPass(): String = NonNullText.passText(this)
