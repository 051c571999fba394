/*
 * Builds the car "where to go" screen as a PlaceListNavigationTemplate. The current layer picks
 * the view: a main shortcut menu, category and nearby lists, a search result list, or a loading
 * state. The layer and the selected nearby place are stored in placeProvider, and onGetTemplate
 * reads them on every call. Handlers change that state and then call invalidate so the host asks
 * for a new template. Main-menu rows either push another screen or start navigation through
 * surfaceRenderer, and search result rows start navigation to the tapped place.
 */
package com.tortafen.car.navigation.car.screen

import android.text.SpannableString
import android.text.Spanned
import androidx.annotation.StringRes
import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.CarLocation
import androidx.car.app.model.Distance
import androidx.car.app.model.DistanceSpan
import androidx.car.app.model.ItemList
import androidx.car.app.model.Metadata
import androidx.car.app.model.ParkedOnlyOnClickListener
import androidx.car.app.model.Place
import androidx.car.app.model.PlaceMarker
import androidx.car.app.model.Row
import androidx.car.app.model.Template
import androidx.car.app.navigation.model.PlaceListNavigationTemplate
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.tortafen.car.navigation.car.SurfaceRenderer
import com.tortafen.engine.model.KwPosition
import com.tortafen.model.NDB_RESULT_MIX
import com.tortafen.naviking.telemetrics.R
import com.tortafen.navi.TargetPointUtil
import app.dortatec.CarUiHelper
import app.car.ext.buildRow
import app.car.ext.createIcon
import app.car.ext.getStringRes
import app.car.ext.runIfTopScreen
import app.extensions.toTargetPoint
import app.car.ext.showToast
import app.car.ext.startNavigation
import app.car.ext.showMessage
import app.car.ext.trackPage
import route.RouteLoadTask
import viewmodel.AroundViewModel
import viewmodel.FavoritesController
import viewmodel.PlaceProvider
import formatter.NamedParam
import app.navigation2.RouteConfig as SearchOutcome

/**
 * 想去哪
 */
class NavigationPlaceListScreen(
    carContext: CarContext,
    private val surfaceRenderer: SurfaceRenderer,
    private val listener: NavigationScreen.NavigationListener
) : Screen(carContext), NavigationScreen.NavigationListener, DefaultLifecycleObserver {
    /**
     * Loaded in onCreate; its completion callback only triggers a redraw.
     */
    private val favoritesController = FavoritesController()

    /**
     * Each value maps to exactly one builder in onGetTemplate.
     */
    enum class Layer {
        LAYER_MAIN,
        LAYER_CATEGORY,
        LAYER_SUB_CATEGORY,
        LAYER_SUB_CATEGORY_LIST,
        LAYER_LOADING
    }

    /**
     * Holds the layer and selected nearby place behind the layer and selectedAroundPlace
     * properties, starting on LAYER_MAIN.
     */
    private val placeProvider = PlaceProvider(Layer.LAYER_MAIN)
    /**
     * Lazy, so it is only constructed the first time a category, nearby or search template is
     * built, never for the main menu alone.
     */
    private val aroundViewModel: AroundViewModel by lazy {
        AroundViewModel(carContext, surfaceRenderer)
    }

    override fun onCreate(owner: LifecycleOwner) {
        trackPage(getStringRes(R.string.auto_ga_screen_where_to_go))
        // The load and its invalidate callback run inside runIfTopScreen rather than directly.
        runIfTopScreen {
            favoritesController.load(carContext) {
                invalidate()
            }
        }
    }

    /**
     * NavigationListener
     */

    override fun onNavigationEvent() {
        // Only forwards the event to the listener given at construction.
        listener.onNavigationEvent()
    }

    override fun onGetTemplate(): Template {
        // The when is used as an expression over the enum, so adding a Layer value will not
        // compile until it gets a branch here.
        return when (layer) {
            Layer.LAYER_MAIN -> {
                buildMainTemplate()
            }

            Layer.LAYER_CATEGORY -> {
                buildCategoryTemplate()
            }

            Layer.LAYER_SUB_CATEGORY -> {
                buildSubCategoryTemplate()
            }

            Layer.LAYER_SUB_CATEGORY_LIST -> {
                // Reads selectedAroundPlace, so that place must be set before the layer is
                // switched to this value, as selectAroundPlace does.
                buildSubCategoryListTemplate(selectedAroundPlace)
            }

            Layer.LAYER_LOADING -> {
                buildLoadingTemplate()
            }
        }
    }

    private fun buildMainTemplate(): Template {
        // Six rows in fixed order; keyword and address are the last two and only respond while
        // parked.
        val listBuilder = ItemList.Builder().apply {
            addItem(buildHomeRow())
            addItem(buildOfficeRow())
            addItem(buildFavoritesRow())
            addItem(buildHistoryRow())
            addItem(buildKeywordRow())
            addItem(buildAddressRow())
        }.build()

        return PlaceListNavigationTemplate.Builder()
            .setItemList(listBuilder)
            .setTitle("想去哪")
            .setHeaderAction(Action.BACK)
            .build()
    }

    private fun buildCategoryTemplate(): Template {
        val listBuilder = ItemList.Builder()
        // Every place becomes a row with no row limit applied, unlike the nearby list. Each tap
        // ignores which place was chosen and runs loadCategoryRoute on the renderer.
        aroundViewModel.places.forEach { place ->
            listBuilder.addItem(
                buildRow(place.title) {
                    surfaceRenderer.loadCategoryRoute()
                }.setBrowsable(true).build()
            )
        }
        return PlaceListNavigationTemplate.Builder()
            .setItemList(listBuilder.build())
            .setTitle("想去哪")
            .setHeaderAction(Action.BACK)
            .build()
    }

    /** 載入周邊列表*/
    private fun buildSubCategoryTemplate(): Template {
        val listBuilder = ItemList.Builder()

        // Trims the nearby places to maxRowWidth before building rows. For example, with 10 places
        // and a limit of 6, only indices 0 to 5 are shown.
        aroundViewModel.places.takeMaxRow().map { buildAroundPlaceRow(it) }.forEach {
            listBuilder.addItem(it)
        }

        return PlaceListNavigationTemplate.Builder()
            .setItemList(listBuilder.build())
            .setTitle("想去哪")
            .setHeaderAction(Action.BACK)
            .build()
    }

    /** 周邊列表中的項目 */
    private fun buildAroundPlaceRow(place: AroundViewModel.AroundPlace): Row {
        return Row.Builder().apply {
            setTitle(place.title)
            // Tapping switches this screen to the search list for the place instead of pushing a
            // new screen.
            setOnClickListener {
                selectAroundPlace(place)
            }
            setBrowsable(true)
        }.build()
    }

    /** 搜尋列表 */
    private fun buildSubCategoryListTemplate(place: AroundViewModel.AroundPlace): Template {
        // The search runs again every time the template is built, with maxRowWidth passed in. The
        // result is then trimmed again by takeMaxRow.
        val results =
            aroundViewModel.search(carContext, place.categories.toIntArray(), maxRowWidth).takeMaxRow()
        val rows = results.map { buildPlaceRow(it) }

        val listBuilder = ItemList.Builder()
        rows.forEach { listBuilder.addItem(it) }

        return PlaceListNavigationTemplate.Builder()
            .setItemList(listBuilder.build())
            .setTitle("想去哪")
            .setHeaderAction(Action.BACK)
            .build()
    }

    /** 搜尋列表項目 */
    private fun buildPlaceRow(item: PlaceSearch.SearchItem<NDB_RESULT_MIX>): Row {
        val dummyLocation =
            CarLocation.create(item.location)
        // The formatted text follows the span placeholder. The numeric distance is attached
        // separately below through DistanceSpan.
        val distanceStr =
            NamedParam("placeId", item.id).apply { distance = item.distance }.format()
        val spannable =
            SpannableString("   \u00b7 $distanceStr")
                .apply {
                    // The span covers only the first character, a space, which the host replaces
                    // with its own rendering of item.distance read as kilometres. For example, a
                    // distance of 3 becomes Distance 3.0 km.
                    setSpan(
                        DistanceSpan.create(Distance.create(item.distance.toDouble(), Distance.UNIT_KILOMETERS)),
                        0,
                        1,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                }
        // A place with a default marker at item.location is attached as row metadata, so the host
        // can mark this result on the map.
        val place = Place.Builder(dummyLocation)
            .setMarker(PlaceMarker.Builder().build()).build()
        val metadata = Metadata.Builder().setPlace(place).build()

        return Row.Builder().apply {
            setTitle(item.title)
            addText(spannable)
            setMetadata(metadata)
            // Tapping a result starts navigation directly, with no confirmation step.
            setOnClickListener { onPlaceRowClicked(item) }
        }.build()
    }

    /**
     * No item list is set, because the template builder rejects a list while loading is true.
     */
    private fun buildLoadingTemplate(): PlaceListNavigationTemplate {
        return PlaceListNavigationTemplate.Builder()
            .setTitle("想去哪")
            .setHeaderAction(Action.BACK)
            .setLoading(true)
            .build()
    }

    /**
     * Row layout builder
     */
    private fun buildHomeRow(): Row {
        return buildRow(
            "回家",
            icon = createIcon(R.drawable.android_auto_icon_home)
        ) {
            onHomeClicked()
        }.setBrowsable(true).build()
    }

    private fun buildOfficeRow(): Row {
        return buildRow(
            "公司",
            icon = createIcon(R.drawable.android_auto_icon_office)
        ) {
            onOfficeClicked()
        }.setBrowsable(true).build()

    }

    private fun buildFavoritesRow(): Row {
        return buildRow(
            "我的最愛",
            icon = createIcon(R.drawable.android_auto_icon_fav)
        ) {
            onFavoritesClicked()
        }.setBrowsable(true).build()

    }

    private fun buildHistoryRow(): Row {
        return buildRow(
            getStringRes(R.string.auto_menu_history),
            icon = createIcon(R.drawable.android_auto_icon_history)
        ) {
            onHistoryClicked()
        }.setBrowsable(true).build()

    }

    private fun buildKeywordRow(): Row {
        return buildRow(
            "關鍵字",
            icon = createIcon(R.drawable.android_auto_icon_search_keyword),
            listener = ParkedOnlyOnClickListener.create {
                onKeywordClicked()
            }
        ).setBrowsable(true).build()

    }

    private fun buildAddressRow(): Row {
        return buildRow(
            "路段地址",
            icon = createIcon(R.drawable.android_auto_icon_search_address),
            listener = ParkedOnlyOnClickListener.create {
                onAddressClicked()
            }
        ).setBrowsable(true).build()

    }

    /**
     * Row item clicked
     */

    private fun onHomeClicked() {
        showMessage(
            R.string.auto_ga_category_where_to_go,
            R.string.auto_ga_event_action_home
        ) {
            // Runs inside showMessage's callback, so navigation starts only after that call
            // invokes it.
            openSearchWithType(SearchMainScreen.ShortcutType.HOME, R.string.ui_tv_not_set_home_yet)
        }
    }

    private fun onOfficeClicked() {
        showMessage(
            R.string.auto_ga_category_where_to_go,
            R.string.auto_ga_event_action_work
        ) {
            openSearchWithType(SearchMainScreen.ShortcutType.WORK, R.string.ui_tv_not_set_company_yet)
        }
    }

    private fun onFavoritesClicked() {
        showMessage(
            R.string.auto_ga_category_where_to_go,
            R.string.auto_ga_event_action_favorite
        ) {
            openFavoritesScreen()
        }
    }

    private fun onHistoryClicked() {
        showMessage(
            R.string.auto_ga_category_where_to_go,
            R.string.auto_ga_event_action_history
        ) {
            openHistoryScreen()
        }
    }

    private fun onKeywordClicked() {
        showMessage(
            R.string.auto_ga_category_where_to_go,
            R.string.auto_ga_event_action_poi
        )
        // Unlike the home, office, favorites and history handlers, the push is not passed as a
        // callback here. It runs right after showMessage returns.
        openPoiSearch()
    }

    private fun onAddressClicked() {
        showMessage(R.string.auto_ga_category_where_to_go, R.string.auto_ga_event_action_address)
        // Same ordering as the keyword handler: the search screen is pushed straight after
        // showMessage.
        openAddressSearch()
    }

    /**
     * Place item (row) clicked
     */

    private fun onPlaceRowClicked(item: PlaceSearch.SearchItem<NDB_RESULT_MIX>) {
        // If either value or dbResult is null, the tap is ignored and no navigation starts.
        item.value
            ?.dbResult?.let { dbResult ->
                startNavigation(surfaceRenderer, dbResult.toTargetPoint())
            }
    }

    private fun openPoiSearch() {
        // Both search entries push the same screen class and differ only in the SearchType passed.
        screenManager.push(
            PoiSearchScreen(
                carContext,
                surfaceRenderer,
                PoiSearchScreen.SearchType.POI
            )
        )
    }

    private fun openAddressSearch() {
        screenManager.push(
            PoiSearchScreen(
                carContext,
                surfaceRenderer,
                PoiSearchScreen.SearchType.ADDRESS
            )
        )
    }

    private fun openFavoritesScreen() {
        screenManager.push(FavoritesScreen(carContext, surfaceRenderer))
    }

    private fun openHistoryScreen() {
        screenManager.push(HistoryScreen(carContext, surfaceRenderer))
    }

    private fun openSearchWithType(
        type: SearchMainScreen.ShortcutType,
        @StringRes errorTips: Int
    ) {
        // Home and work shortcuts both resolve through placeProvider. Only the error text shown
        // when nothing is found differs.
        val searchOutcome = findSearchResult(carContext, type)

        // An empty outcome shows the given tip as a toast and stops, so navigation starts only
        // when a result exists.
        if (searchOutcome.isSizeZero()) {
            showToast(getStringRes(errorTips))
            return
        }

        startNavigation(surfaceRenderer, searchOutcome.toTargetPoint())
    }

    private fun selectAroundPlace(place: AroundViewModel.AroundPlace) {
        // Both fields are set before invalidate, so the next onGetTemplate call finds the search
        // layer and the place it needs.
        layer = Layer.LAYER_SUB_CATEGORY_LIST
        selectedAroundPlace = place
        invalidate()
    }

    /**
     * Inside this extension, this is the renderer. It is passed both to RouteLoadTask and to
     * startNavigation in the result callback.
     */
    private fun SurfaceRenderer.loadCategoryRoute() {
        // The callback runs when the pushed RouteLoadTask finishes with a result. It then shows a
        // toast and starts navigation to a target built from a fixed position.
        screenManager.pushForResult(
            RouteLoadTask(
                carContext,
                this
            )
        ) {
            showToast("done.to routing preview")
            val nav = TargetPointUtil.TargetPointFactory.fromPosition(
                KwPosition(lat = 25.0101, lon = 121.233),
                "",
                0
            )
            startNavigation(this, nav)
        }
    }

    fun findSearchResult(
        carContext: CarContext,
        type: SearchMainScreen.ShortcutType,
    ): SearchOutcome {
        // Delegates to placeProvider. The carContext parameter shadows the screen's own property.
        return placeProvider.find(carContext, type)
    }

    /**
     * Stored in placeProvider rather than in this screen. Changing it does not redraw until
     * invalidate is called.
     */
    var layer: Layer
        get() = placeProvider.layer
        set(layer) {
            placeProvider.layer = layer
        }

    var selectedAroundPlace: AroundViewModel.AroundPlace
        get() = placeProvider.getSelectedAroundPlace()
        set(place) {
            placeProvider.setSelectedAroundPlace(place)
        }

    /**
     * filterIndexed keeps items whose index is below maxRowWidth. The getter is evaluated again
     * for each element.
     */
    private fun <T> Iterable<T>.takeMaxRow() = filterIndexed { index, _ -> index < maxRowWidth }

    private val maxRowWidth: Int
        get() {
            // Recomputed from carContext on every read instead of being cached.
            return CarUiHelper.maxListItems(carContext, 2)
        }

    companion object
}
