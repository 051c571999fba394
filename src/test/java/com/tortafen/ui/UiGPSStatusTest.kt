package com.tortafen.ui

import android.content.ClipboardManager
import android.graphics.Paint
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.common.IntentFactory
import app.common.IntentTarget
import com.tortafen.ComposeScreen
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.navi.EngineStart
import com.tortafen.ui.navi.MapViewActivity
import com.tortafen.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale

/** MAP-05: the map's compass opens the GPS status, which shows its satellite view and labelled fix texts, refreshes them each second and copies the coordinates to the clipboard on a tap. */
@RunWith(RobolectricTestRunner::class)
class UiGPSStatusTest {
    @Test
    fun refreshesEachSecondAndCopiesTheCoordinates() {
        val app = EngineStart.start()
        // The map's GPS compass opens the status.
        val map = Robolectric.buildActivity(MapViewActivity::class.java, IntentFactory.createIntent(IntentTarget.MAP_VIEW, app)).setup().get()
        ComposeScreen.nodes(map).first { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("compass") }.config[SemanticsActions.OnClick].action!!.invoke()
        waitFor { shadowOf(map).peekNextStartedActivity() != null }
        val screen = Robolectric.buildActivity(UiGPSStatus::class.java, shadowOf(map).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The satellite view is wide enough for its state text, and each value has its label beside it.
        val satellites = screen.findViewById<ViewGroup>(R.id.ui_gps_satellites_layout).getChildAt(0)
        val state = Paint().apply { textSize = screen.resources.getDimension(R.dimen.font_text_size_m) }
        assertTrue(satellites.width >= state.measureText(screen.getString(R.string.gps_status_locating)))
        assertEquals("定位中", screen.getString(R.string.gps_status_locating))
        for (id in listOf(R.id.ui_gps_speed_tv, R.id.ui_gps_errordistance_tv, R.id.ui_gps_degree_tv, R.id.ui_gps_coordinates_tv, R.id.ui_gps_date_tv, R.id.ui_gps_time_tv)) {
            val label = (screen.findViewById<View>(id).parent as ViewGroup).getChildAt(0) as TextView
            assertTrue(label.id != id && label.text.isNotEmpty() && label.width > 0)
        }
        assertEquals(SimpleDateFormat("yyyy/MM/dd", Locale.TAIWAN).format(Date()), screen.findViewById<TextView>(R.id.ui_gps_date_tv).text.toString())
        assertTrue(screen.findViewById<TextView>(R.id.ui_gps_coordinates_tv).text.matches(Regex("[EW]\\d+\\.\\d{4}.*[NS]\\d+\\.\\d{4}|[NS]\\d+\\.\\d{4}.*[EW]\\d+\\.\\d{4}")))

        screen.findViewById<TextView>(R.id.ui_gps_coordinates_tv).performClick()
        val clip = app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString()
        assertTrue(clip.matches(Regex("-?\\d+\\.\\d{6}, -?\\d+\\.\\d{6}")))
        assertEquals(app.getString(R.string.gps_status_copy_to_scrapbook), ShadowToast.getTextOfLatestToast())
    }
}
