/*
 * Pairs an untyped list with a current index.
 */
package com.tortafen.navi

data class IpcUiState(val array: List<*>, val currentIndex: Int)
