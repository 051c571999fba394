/*
 * Same body as ItemKeyMapper: mapper applied to the element at index.
 */
package app.search2

class ItemMapper(private val mapper: (Any?) -> Any?, private val items: List<Any?>) :
    (Int) -> Any? {
    override fun invoke(index: Int): Any? = mapper(items[index])
}
