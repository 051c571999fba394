package app.history

import kotlin.time.Duration

/** The engine's last travel-data update time, sent with a city history request. */
typealias HistoryTimestamp = Duration

/** The timestamp as whole epoch milliseconds, the form the request carries. */
fun HistoryTimestamp.normalize(): Long = inWholeMilliseconds
