package viewmodel

import android.content.Context
import app.auto.session.NavigationHelper
import app.navigation2.RouteConfig
import com.tortafen.car.navigation.car.screen.NavigationPlaceListScreen
import com.tortafen.car.navigation.car.screen.SearchMainScreen

/**
 * The state of the older car place list (its layer and the chosen nearby category) and its saved
 * home or work place.
 */
class PlaceProvider(var layer: NavigationPlaceListScreen.Layer) {
    private var selectedAroundPlace: AroundViewModel.AroundPlace? = null

    /** Only read on the sub-category list layer, which is entered after a category is chosen. */
    fun getSelectedAroundPlace(): AroundViewModel.AroundPlace =
        checkNotNull(selectedAroundPlace) { "no nearby category chosen" }

    fun setSelectedAroundPlace(place: AroundViewModel.AroundPlace) {
        selectedAroundPlace = place
    }

    fun find(context: Context, type: SearchMainScreen.ShortcutType): RouteConfig =
        NavigationHelper.loadNavData(context, type == SearchMainScreen.ShortcutType.HOME)
}
