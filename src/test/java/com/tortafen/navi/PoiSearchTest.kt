package com.tortafen.navi

import app.navi.support.PlaceSearchService
import app.search.QueryParser
import com.tortafen.engine.Engine
import com.tortafen.ui.navi.EngineStart
import com.tortafen.engine.search.KindSearch
import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.model.kind.KindCode
import com.tortafen.model.kind.KindQueryParam
import com.tortafen.model.map.Twd97
import identity.Result
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** SRC-03/05/06/07/12/13: the app's PoiSearch and KindSearch run name, city, two-road and category searches on the engine stand-in. */
@RunWith(RobolectricTestRunner::class)
class PoiSearchTest {

    private lateinit var engine: Engine

    @Before
    fun buildEngine() {
        engine = EngineStart.build()
    }

    @Test
    fun keywordSearchFindsThePlaceNearestTheCarFirst() {
        engine.gps.SYS_SetCarPos_ForSearch(306966, 2769662)
        val results = PoiSearch.searchKeywordList("taipei")
        assertTrue(results.size >= 3)
        assertEquals("Taipei 101", results.first().name1)
        assertEquals(7, results.first().db_type)
        assertEquals("Taipei 101", PoiSearch.toResultMix(results.first())!!.name)
    }

    @Test
    fun cityFilterKeepsTheSearchToThatCity() {
        // searchByMode is the POI search screen's call; its mode is the city picked in the filter.
        assertTrue(PoiSearch.searchByMode("station", 0, true).size >= 5)
        val inTaipei = PoiSearch.searchByMode("station", 1, true)
        assertEquals(listOf("Taipei Main Station"), inTaipei.map { it.name1 })
        val mix = PoiSearch.toResultMix(inTaipei.first())!!
        assertEquals("Taipei CityZhongzheng DistrictBeiping West Road", mix.address)
        assertEquals("Taipei City,Zhongzheng District", mix.admin_name)
    }

    @Test
    fun aPlaceIsFoundAgainByItsCode() {
        // Favourites, history and coupons keep a place's code and search it again to reopen it.
        val place = PoiSearch.toResultMix(PoiSearch.searchKeywordList("taipei zoo").single())!!
        val again = PoiSearch.searchConverted(place.getUbcode())!!.single()
        assertEquals("Taipei Zoo", PoiSearch.toResultMix(again)!!.name)
        assertTrue(PoiSearch.searchConverted("P999")!!.isEmpty())
    }

    @Test
    fun emptyKeyAndAddressOnlySearchFindNoPlaces() {
        assertNull(PoiSearch.searchPoi(""))
        assertNull(PoiSearch.searchNameOnly(null))
        // An address search reads only result sets 2 and 3, so the places (set 7) stay out.
        assertTrue(PoiSearch.searchKeyword("taipei").isEmpty())
    }

    @Test
    fun twoRoadQueryFallsBackToTheIntersectionSearch() {
        val results = PlaceSearchService().getRoutes("Zhongxiao Chongqing", 5)
        assertEquals(1, results.size)
        val mix = PoiSearch.toResultMix(results.first() as NDB_RESULT)!!
        assertEquals("Zhongxiao West Road - Chongqing South Road", mix.name)
        // Neither a plain match nor two parts: nothing.
        assertTrue(PlaceSearchService().getRoutes("Nowhere", 5).isEmpty())
    }

    @Test
    fun queryParserSplitsTwoRoadsAndRefusesOtherText() {
        assertEquals(Result.Success("中山路" to "南京東路"), QueryParser().parseQuery("中山路南京東路口"))
        assertTrue(QueryParser().parseQuery("台北車站") is Result.Fail)
        assertTrue(QueryParser().parseQuery("a  b") is Result.Fail)
    }

    @Test
    fun aroundCategoriesListTheirPlacesNearestTheCarFirst() {
        engine.gps.SYS_SetCarPos_ForSearch(247139, 2743803)
        // The nearby screens: top categories, then a category's sub-categories.
        assertEquals(listOf("Transport", "Leisure"), KindSearch.getKind1List().map { it.kind1_name })
        assertEquals(listOf("Stations", "Airports", "Car services"), KindSearch.getKind2List(1000).map { it.kind2_name })
        // The category result list: every place of the sub-kinds, nearest first.
        val stations = KindSearch.getKindListByKindCode(intArrayOf(1100))
        assertEquals(6, stations.size)
        assertEquals("Hsinchu Station", stations.first().name1)
        assertEquals("Transport > Stations", PoiSearch.toResultMix(stations.first())!!.kindName)
        // Around a point given by its x and y (or as a Twd97): that point's station first.
        assertEquals("Taipei Main Station", engine.kindEngine.getKindListByKindCode(intArrayOf(1100), 302166, 2771172).first().name1)
        assertEquals("Taipei Main Station", engine.kindEngine.getKindListByKindCode(KindQueryParam(listOf(KindCode(1100)), Twd97(302166.0, 2771172.0))).first().name1)
    }
}
