package l8

import android.content.Context
import app.auto.session.NavigationHelper
import app.navigation2.RouteConfig
import com.tortafen.car.navigation.car.screen.SearchMainScreen

/**
 * The saved home or work place of the car "where to" grid; any other shortcut reads work, as the
 * grid asks only for home and work.
 */
class PlaceProvider {
    fun find(context: Context, type: SearchMainScreen.ShortcutType): RouteConfig =
        NavigationHelper.loadNavData(context, type == SearchMainScreen.ShortcutType.HOME)
}
