/*
 * Applies the mapper to the element at an index; bad indexes throw.
 */
package app.search2

class ItemMapper2(
    private val mapper: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = mapper(items[index])
}
