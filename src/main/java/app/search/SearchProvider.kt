package app.search

/** The web search provider a request names; the same values as MapProvider. */
typealias SearchProvider = MapProvider
