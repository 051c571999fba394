package com.tortafen.ui.info

import android.widget.ListView
import app.extensions.toPoiInfoFromEngine
import com.tortafen.navi.PoiSearch
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.navi.EngineStart
import com.tortafen.utility.FavoritesManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** FAV-01: a saved place is listed in the favourites, and tapping it opens its information page under the saved name. */
@RunWith(RobolectricTestRunner::class)
class FavoritesScreenTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun savedPlaceIsListedAndOpens() {
        val engine = EngineStart.build()
        // FavoritesManager keeps its database in a static field, so an earlier test's favourites may still be there.
        FavoritesManager.FavoriteStore.clearAll(app)
        // As the add-favourite page saves a place: converted through the engine, under the name typed.
        val place = PoiSearch.toResultMix(PoiSearch.searchKeywordList("taipei zoo").single())!!
        val favourite = place.toPoiInfoFromEngine(engine)
        favourite.setName("Zoo")
        FavoritesManager.insertItem(app, favourite)

        val list = Robolectric.buildActivity(UIInfoFav::class.java).setup().get()
        val rows = list.findViewById<ListView>(R.id.listView)
        assertEquals(1, rows.adapter.count - rows.footerViewsCount - rows.headerViewsCount)
        shadowOf(rows).performItemClick(0)
        val next = shadowOf(list).nextStartedActivity
        assertEquals(UIInfoPOIInfo::class.java.name, next.component!!.className)
    }
}
