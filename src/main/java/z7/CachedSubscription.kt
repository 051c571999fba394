package z7

/** The plan a CHT billing verification found: its name and its period, as the welcome dialog shows them. */
data class CachedSubscription(val planType: String, val planDate: String)
