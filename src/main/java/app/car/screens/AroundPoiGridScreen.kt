/*
 * Shows nearby POI categories as a grid and opens a result list for the chosen one. onGetTemplate
 * turns each category from PoiCategories into a grid item with its icon and a click handler. The
 * handler pushes an AroundPoiListScreen that shares this screen's SurfaceRenderer. The header's
 * back action leaves the grid.
 */
package app.car.screens

import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.GridTemplate
import androidx.car.app.model.Header
import androidx.car.app.model.ItemList
import androidx.car.app.model.Template

import app.car.ext.buildGridItem
import app.car.ext.createIcon
import app.car.screen.PoiCategories

import com.tortafen.car.navigation.car.SurfaceRenderer
import com.tortafen.car.navigation.car.screen.AroundPoiListScreen

/**
 * Screen for showing and selecting surrounding POI
 */
class AroundPoiGridScreen(carContext: CarContext, private val mSurfaceRenderer: SurfaceRenderer) :
    Screen(carContext) {
    /**
     * Created once per screen, so every template rebuild reads the same category source.
     */
    private val itemSource = PoiCategories()

    private fun openPoiList(kindName: `QuickAroundKindName`) {
        // The list screen receives only the category's name string, not the wrapper object.
        screenManager.push(
            AroundPoiListScreen(
                carContext,
                mSurfaceRenderer,
                kindName.name
            )
        )
    }

    override fun onGetTemplate(): Template {
        val header = Header.Builder()
            .setTitle("查詢周邊")
            .setStartHeaderAction(Action.BACK)
            .build()

        val list = ItemList.Builder()
        // Grid items appear in the same order as the source's items.
        itemSource.items.forEach { item: AroundListItem ->
            val title = item.kindName
            val icon = createIcon(item.iconResId)
            list.addItem(
                buildGridItem(
                    title.name
                ) { openPoiList(title) }.setImage(icon).build()
            )
        }

        return GridTemplate.Builder()
            .setSingleList(list.build())
            .setHeader(header)
            .build()
    }
}
