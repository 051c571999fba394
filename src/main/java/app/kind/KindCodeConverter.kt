/*
 * Turns kind codes into an IntArray of their values, in list order.
 */
package app.kind

import com.tortafen.model.kind.KindCode

fun List<KindCode>.toValueArray(): IntArray {
    return map { it.value }.toIntArray()
}
