/*
 * Index function that reads the list entry, then always returns null.
 */
package app.trip2

class ListItemLookup(
    private val list: List<*>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        list[index]; return null
    }
}
