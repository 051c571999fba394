/*
 * Value holder that pairs a name with an integer image value.
 */
package app.settings.carinfo

data class ItemInfo(val name: String, val image: Int)
