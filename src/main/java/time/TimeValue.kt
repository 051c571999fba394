package time

/**
 * A time of day or span as the engine reports it, held as a Duration.
 */
typealias TimeValue = kotlin.time.Duration
