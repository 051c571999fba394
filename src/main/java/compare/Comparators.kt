/*
 * Builds comparators that order values by a chain of selectors, trying each in turn until one
 * gives a difference, with null sorting before any non-null value.
 */
package compare

import java.util.Comparator

fun <T> compareByN(
    vararg selectors: (T) -> Comparable<Any?>?
): Comparator<T> {
  require(selectors.isNotEmpty())
  return Comparator { a, b ->
    compareValuesByN(a, b, *selectors)
  }
}

fun compareValuesBy(a: Comparable<Any?>?, b: Comparable<Any?>?): Int {
  // The same reference, including both null, counts as equal before any null check.
  if (a === b) return 0
  if (a == null) return -1
  if (b == null) return 1
  return a.compareTo(b)
}

fun <T> compareValuesByN(
    a: T,
    b: T,
    vararg selectors: (T) -> Comparable<Any?>?
): Int {
  require(selectors.isNotEmpty())
  for (fn in selectors) {
    val diff = compareValuesBy(fn.invoke(a), fn.invoke(b))
    if (diff != 0) return diff
  }
  return 0
}

@Suppress("UNCHECKED_CAST")
fun <T : Comparable<T>> naturalOrder(): Comparator<T> = NaturalOrder as Comparator<T>
