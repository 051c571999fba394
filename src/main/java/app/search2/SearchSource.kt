/*
 * Models where search results come from: three states that carry no provider, and two that carry a
 * MapProvider. Both methods use exhaustive when expressions, so a new subclass forces both to
 * handle it.
 */
package app.search2

sealed class SearchSource {

    object LoadingSource : SearchSource()

    object ReadySource : SearchSource()

    object PendingSource : SearchSource()

    data class WebOnly(val source: MapProvider) : SearchSource()
    data class Hybrid(val source: MapProvider) : SearchSource()

    /**
     * ReadySource counts as using Altavo even though it carries no provider. Loading and pending
     * states never do.
     */
    fun usesAltavo(): Boolean {
        return when (this) {
            is ReadySource -> true
            is WebOnly -> source == MapProvider.Altavo
            is Hybrid -> source == MapProvider.Altavo
            is LoadingSource -> false
            is PendingSource -> false
        }
    }

    /**
     * Only WebOnly and Hybrid yield a provider. ReadySource gives null even though usesAltavo
     * reports true for it.
     */
    fun findSource(): MapProvider? {
        return when (this) {
            is WebOnly -> source
            is Hybrid -> source
            is LoadingSource -> null
            is ReadySource -> null
            is PendingSource -> null
        }
    }
}
