package compare

fun maxOf(a: Float, vararg other: Float): Float {
  var maxF = a
  // Math.max turns any NaN argument into NaN.
  for (element in other) maxF = Math.max(maxF, element)
  return maxF
}

fun <T : Comparable<T>> maxOf(a: T, b: T): T {
  // On a tie the first argument is returned, likewise in minOf.
  return if (a.compareTo(b) >= 0) a else b
}

fun minOf(a: Float, vararg other: Float): Float {
  var minF = a
  for (element in other) minF = Math.min(minF, element)
  return minF
}

fun <T : Comparable<T>> minOf(a: T, b: T): T {
  return if (a.compareTo(b) <= 0) a else b
}
