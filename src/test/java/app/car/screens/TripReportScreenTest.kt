package app.car.screens

import android.os.Looper
import androidx.car.app.OnDoneCallback
import androidx.car.app.model.Action
import androidx.car.app.model.PaneTemplate
import androidx.car.app.navigation.model.MapWithContentTemplate
import androidx.car.app.testing.ScreenController
import androidx.car.app.testing.TestCarContext
import androidx.car.app.testing.TestScreenManager
import androidx.car.app.serialization.Bundleable
import androidx.lifecycle.Lifecycle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TripReportScreenTest {
    private val carContext = TestCarContext.createCarContext(RuntimeEnvironment.getApplication())
    private val uploads = mutableListOf<String>()

    private fun pane(uploadable: Boolean): Pair<TripReportScreen, PaneTemplate> {
        val report = { TripReportScreen(carContext, uploadable, "12 分", " 3400 ", "0.8",
            { uploads += "upload" }, { uploads += "close:$it" }) }
        // The report is pushed over a root screen, as after arrival.
        ScreenController(report()).moveToState(Lifecycle.State.RESUMED)
        val screen = report()
        ScreenController(screen).moveToState(Lifecycle.State.RESUMED)
        val map = screen.onGetTemplate() as MapWithContentTemplate
        return screen to map.contentTemplate as PaneTemplate
    }

    @Test
    fun reportShowsTripTotalsAndUploadPopsTheScreen() {
        val (screen, template) = pane(uploadable = true)
        val rows = template.pane.rows.map { it.title.toString() }
        assertEquals(listOf("・里程 3400 m", "・耗時 12 分", "・節省碳排量 0.8 kgCO₂"), rows)
        assertEquals(2, template.pane.actions.size)
        click(template.pane.actions[0])
        assertEquals(listOf("upload"), uploads)
        assertEquals(listOf(screen), carContext.getCarService(TestScreenManager::class.java).screensRemoved)
    }

    @Test
    fun notUploadableOffersOnlyATitledCloseThatReportsTrue() {
        val (_, template) = pane(uploadable = false)
        val close = template.pane.actions.single()
        assertEquals("關閉", close.title.toString())
        click(close)
        assertEquals(listOf("close:true"), uploads)
    }
}

/** Taps a car template's action as the car host does, then lets the screen answer. */
fun click(action: Action) {
    action.onClickDelegate!!.sendClick(object : OnDoneCallback {
        override fun onSuccess(response: Bundleable?) {}
        override fun onFailure(response: Bundleable) {}
    })
    shadowOf(Looper.getMainLooper()).idle()
}
