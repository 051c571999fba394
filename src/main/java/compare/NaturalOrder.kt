/*
 * Singleton comparator using each value's own compareTo; reversing yields ReverseNaturalOrder.
 */
package compare

import java.util.Comparator

internal object NaturalOrder : Comparator<Comparable<Any?>> {
  override fun compare(a: Comparable<Any?>, b: Comparable<Any?>): Int = a.compareTo(b)

  override fun reversed(): Comparator<Comparable<Any?>> = ReverseNaturalOrder
}
