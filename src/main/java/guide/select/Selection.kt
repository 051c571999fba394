/*
 * Closed set of selection states; only Select carries data.
 */
package guide.select

sealed class Selection {
  object Cleared : Selection()
  object Pending : Selection()
  object Ignored : Selection()
  data class Select(val isOnlyDest: Boolean) : Selection()
}
