package app.search2

object NullItemProvider : (Any?) -> Nothing? {
    /**
     * Ignores its argument and always returns null.
     */
    override fun invoke(o: Any?): Nothing? = null
}
