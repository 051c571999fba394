/*
 * A closed Int range that is empty whenever first > last. All empty ranges compare equal and hash
 * to -1, whatever their bounds.
 */
package app.ranges

class IntRange(start: Int, endInclusive: Int) : ClosedRange<Int> {

    val first: Int = start
    val last: Int = endInclusive

    override val start: Int get() = first
    override val endInclusive: Int get() = last

    override fun isEmpty(): Boolean = first > last

    override fun equals(other: Any?): Boolean {
        // For example, IntRange(5, 2) equals EMPTY (1..0) even though the bounds differ.
        return other is IntRange && (isEmpty() && other.isEmpty() || first == other.first && last == other.last)
    }

    override fun hashCode(): Int {
        return if (isEmpty()) -1 else 31 * first + last
    }

    override fun toString(): String = "$first..$last"

    companion object {
        /** An empty range of values of type Int. */
        val EMPTY = IntRange(1, 0)
    }
}
