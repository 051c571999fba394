package app.navi.ui

/**
 * The map buttons' listener (NaviTopBarListener, k-guide2's) under the names MapViewScreen and its
 * layouts give it: MapViewScreenRoute hands its top bar listener in as MapViewScreen's state.
 */
typealias MapOverlayEvent = NaviTopBarListener

typealias MapLayerState = NaviTopBarListener
