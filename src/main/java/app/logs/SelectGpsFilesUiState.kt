package app.logs

/**
 * State of the log-file picker: the listed files, and whether they are still being loaded.
 */
data class SelectGpsFilesUiState(
    val files: List<LogFileItem> = emptyList(),
    val isLoading: Boolean = true,
)
