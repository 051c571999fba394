/*
 * Pairs a quick-around category with its icon resource.
 */
package app.car.screens

data class AroundListItem(val kindName: `QuickAroundKindName`, val iconResId: Int)
