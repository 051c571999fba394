package app.data2

/**
 * Hilt entry point through which code that Hilt does not construct reaches the history data
 * source; the app's singleton component implements it.
 */
interface HistoryRepositoryEntryPoint {
    val dataSource: DataSource
}
