package com.tortafen.ui.trip

import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import com.google.gson.JsonParser
import com.tortafen.NaviKingApp
import com.tortafen.NaviKingAppComponent
import com.tortafen.WebApiRule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import webapi.WebApiServer

/**
 * TRP-04: the trip workers, built by the app's own worker factory, fetch the suggested plans and the
 * member's plans from the web API and store their stops; with nothing to fetch the work is retried.
 */
@RunWith(RobolectricTestRunner::class)
class TripWorkersTest {
    private val app = RuntimeEnvironment.getApplication() as NaviKingApp
    @get:Rule val api = WebApiRule()
    private val server get() = api.server
    private val component = app.generatedComponent() as NaviKingAppComponent.SingletonC

    private inline fun <reified W : CoroutineWorker> run() = runBlocking {
        TestListenableWorkerBuilder.from(app, W::class.java).setWorkerFactory(app.workManagerConfiguration.workerFactory).build().doWork()
    }

    @Test
    fun plansAreFetchedAndStored() {
        assertEquals(ListenableWorker.Result.retry(), run<UpdateSuggestListWorker>())

        holdPlan(server, "GetTravelPlanList", "S-zoo", "動物園一日遊", "臺北市立動物園")
        holdPlan(server, "GetPlanList", "M-101", "我的行程_101", "台北101")
        assertEquals(ListenableWorker.Result.success(), run<UpdateSuggestListWorker>())
        assertEquals(ListenableWorker.Result.success(), run<SyncMyTripWorker>())

        runBlocking {
            assertEquals("臺北市立動物園", component.tripDetailLocalSource.findStop("S-zoo")?.pois?.single()?.poiName)
            assertEquals("台北101", component.tripLocalRepository.findByName("M-101")?.pois?.single()?.poiName)
        }
    }

    companion object {
        /** A one-day, one-stop plan the web API lists under [list] and details under GetPlanDetail. */
        fun holdPlan(server: WebApiServer, list: String, id: String, name: String, stop: String) {
            server.hold(list, JsonParser.parseString("""{"planid":"$id","name":"$name","plandays":1}""").asJsonObject)
            server.hold("GetPlanDetail", JsonParser.parseString(
                """{"planid":"$id","name":"$name","days":1,"tags":[],"pois":[{"poiid":"1","poiname":"$stop","address":"臺北市",
                   "day":1,"order":1,"lat":24998500,"lon":121580800}]}""").asJsonObject)
        }
    }
}
