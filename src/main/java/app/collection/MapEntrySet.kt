/*
 * An abstract mutable set of map entries whose contains and remove take any element, hand
 * Map.Entry values to subclass hooks and return false for everything else.
 */
package app.collection

abstract class MapEntrySet : AbstractMutableSet<Any?>() {

    abstract fun matchesEntry(entry: Map.Entry<*, *>): Boolean

    fun containsEntry(element: Map.Entry<*, *>): Boolean = matchesEntry(element)

    /**
     * Final, so subclasses change lookup only through matchesEntry.
     */
    final override fun contains(element: Any?): Boolean {
        return element is Map.Entry<*, *> && containsEntry(element)
    }

    abstract fun removeEntry(entry: Map.Entry<*, *>): Boolean

    final override fun remove(element: Any?): Boolean {
        return element is Map.Entry<*, *> && removeEntry(element)
    }
}
