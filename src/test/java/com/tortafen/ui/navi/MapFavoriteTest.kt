package com.tortafen.ui.navi

import android.content.DialogInterface
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import app.common.IntentFactory
import app.common.IntentTarget
import com.tortafen.ComposeScreen
import com.tortafen.naviking.telemetrics.R
import com.tortafen.utility.FavoritesManager
import com.tortafen.waitFor
import com.tortafen.widget.FavoriteDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** MAP-03: a road tapped on the map (portrait) is saved from its bar as a favorite under the name given in the name dialog. */
@RunWith(RobolectricTestRunner::class)
class MapFavoriteTest {
    private fun idle() = repeat(5) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }

    @Test
    fun pickedRoadIsSavedUnderTheGivenName() {
        val app = EngineStart.start()
        app.engineService!!.engine!!.gps.SYS_SetCarPos(306966, 2769662)
        val map = Robolectric.buildActivity(MapViewActivity::class.java, IntentFactory.createIntent(IntentTarget.MAP_VIEW, app)).setup().get()
        // A tap on the map (portrait) picks the road under it; its bar's favorite button asks for a name.
        val surface = map.findViewById<View>(R.id.map_view)
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            map.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, surface.width / 2f, surface.height / 2f, 0))
        waitFor { "加入最愛" in ComposeScreen.texts(map) }
        ComposeScreen.click(map, "加入最愛")
        idle()
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as FavoriteDialog
        dialog.findViewById<EditText>(R.id.edit_text).setText("Office road")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(app.getString(R.string.ui_navi_menu_msg_add_fav), ShadowToast.getTextOfLatestToast())
        val database = FavoritesManager.getDatabase(app)
        database.openWritable()
        assertTrue(database.loadAll().any { it.name == "Office road" })
        // The favorites store stays open across tests: leave it empty.
        database.deleteAll()
        database.close()
    }
}
