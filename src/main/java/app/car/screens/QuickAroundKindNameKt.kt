/*
 * Wraps the string name of a quick-around category.
 */
package app.car.screens

data class `QuickAroundKindName`(
    val name: String
)
