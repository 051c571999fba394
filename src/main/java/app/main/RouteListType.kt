package app.main

/**
 * What the route list shows: the app's own list, the list sent to Android Auto, or Android Auto's
 * loading state. Passed to RouteListActivity as the "bundleDisplayType" extra.
 */
enum class RouteListType {
    APP_LIST,
    ANDROID_AUTO_LIST,
    ANDROID_AUTO_LOADING,
}
