/*
 * Holds a keyword search screen's list type, starting text, web-search action flag and loading
 * flag.
 */
package app.car.screen

import app.carlist.AutoItemListType

data class CarKeywordSearchInfo(
    val autoItemListType: AutoItemListType,
    val initialSearchText: String = "",
    val showWebSearchAction: Boolean = false,
    val isLoading: Boolean = false
)
