package text

/**
 * Text helpers for the support report.
 */
object StringUtils {
    /**
     * Returns the text as is, so the report line reads exactly as it was built.
     */
    fun convert(text: String): String = text
}
