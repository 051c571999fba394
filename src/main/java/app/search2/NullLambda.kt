/*
 * Ignores its argument and returns null for every input.
 */
package app.search2

object NullLambda : (Any?) -> Nothing? {
    override fun invoke(value: Any?): Nothing? = null
}
