/*
 * Describes one log file by name and path, and whether it starts selected.
 */
package app.logs

data class LogFileItem(val fileName: String, val filePath: String, val checked: Boolean)
