/*
 * Singleton comparator that swaps the operands of compareTo; reversing it returns NaturalOrder.
 */
package compare

import java.util.Comparator

internal object ReverseNaturalOrder : Comparator<Comparable<Any?>> {
  override fun compare(a: Comparable<Any?>, b: Comparable<Any?>): Int {
    return b.compareTo(a)
  }

  override fun reversed(): Comparator<Comparable<Any?>> = NaturalOrder
}
