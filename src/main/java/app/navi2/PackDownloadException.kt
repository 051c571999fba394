/*
 * Exception carrying a message, thrown for pack download failures.
 */
package app.navi2

import java.io.IOException

class PackDownloadException(message: String) : IOException(message)
