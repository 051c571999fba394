/*
 * Holds the status code and body text of one reply; getEMPTY returns a single shared instance with
 * code -1.
 */
package app.auth

data class WebResponse(
    val code: Int = -1,
    val message: String,
    val bodyBytes: ByteArray? = null
) {

    companion object {
        private val EMPTY = WebResponse(
            code = -1,
            message = ""
        )

        fun getEMPTY(): WebResponse = EMPTY
    }
}
