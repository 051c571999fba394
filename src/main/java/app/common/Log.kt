/*
 * Holds one log entry and builds comma-separated text lines for it in a private buffer, starting
 * with the entry's own fields.
 */
package app.common

data class Log(
    val time: Long = System.currentTimeMillis(),
    val outputCode: Int,
    val action: String,
    val message: String
) {

    /**
     * Declared in the body, so it is left out of equals, hashCode, toString and copy; a copy
     * starts with only the first record.
     */
    private val builder = StringBuilder()

    init {
        // First record holds the entry's own fields
        appendRecord(builder, "$time,$outputCode,$action,$message", false)
    }

    /**
     * Each line starts with the current time, and appended records first repeat the entry's time.
     * For example, append("x") at 2000 on an entry with time 1000 gives "1000,2000,x".
     */
    private fun appendRecord(builder: StringBuilder, text: String, delimiter: Boolean) {
        if (delimiter) {
            builder.append("$time,")
        }
        builder.append("${System.currentTimeMillis()},$text")
        builder.append("\n")
    }

    fun append(it: String) {
        appendRecord(builder, it, true)
    }
}
