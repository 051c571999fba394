package com.tortafen.ui.demo

import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.ListView
import androidx.compose.ui.semantics.SemanticsActions
import com.tortafen.ComposeScreen
import com.tortafen.ReadableTextTest
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.info.UIInfoPhone
import com.tortafen.ui.navi.UiDebugRouteListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * DEV-01, DEV-02, DEV-04: the debug code typed in the phone search opens the developer menu (any
 * other text does not); its entries open the debug route list and the Compose component gallery.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class UIDemoActivityTest {
    private fun settle() = repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(30) }

    private fun openedBy(activity: android.app.Activity, entry: String): Intent {
        val list = activity.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as ListView
        val position = (0 until list.adapter.count).first { list.adapter.getItem(it) == entry }
        shadowOf(list).performItemClick(position)
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun debugCodeOpensMenuAndItsScreens() {
        val search = Robolectric.buildActivity(UIInfoPhone::class.java).setup().get()
        val box = search.findViewById<EditText>(R.id.editText)
        box.setText("0000")
        assertEquals(null, shadowOf(search).nextStartedActivity)
        box.setText("0000.0000")
        val menuIntent = shadowOf(search).nextStartedActivity
        assertEquals(UIDemoActivity::class.java.name, menuIntent.component?.className)

        val menu = Robolectric.buildActivity(UIDemoActivity::class.java, menuIntent).setup().get()
        val routes = openedBy(menu, "showDebugRouteList")
        assertEquals(UiDebugRouteListActivity::class.java.name, routes.component?.className)
        val gallery = openedBy(menu, "showComposeUi")
        assertEquals(UiDemoComposeUiActivity::class.java.name, gallery.component?.className)

        val routeList = Robolectric.buildActivity(UiDebugRouteListActivity::class.java, routes).setup()
        settle()
        assertFalse(routeList.get().isFinishing)
        // Its reload timers outlive the screen; destroyed, its list is laid out no more in later tests.
        routeList.pause().stop().destroy()
        val galleryScreen = Robolectric.buildActivity(UiDemoComposeUiActivity::class.java, gallery).setup().get()
        settle()
        assertFalse(galleryScreen.isFinishing)
        // DEV-02: scrolled to its foot, the storage path's field and the checkbox's label readable on the gallery's black, and whole.
        ComposeScreen.nodes(galleryScreen).firstOrNull { SemanticsActions.ScrollBy in it.config }?.let { it.config[SemanticsActions.ScrollBy].action!!(0f, 2000f) }
        shadowOf(Looper.getMainLooper()).idle()
        ComposeScreen.layOut(galleryScreen.window.decorView)
        ReadableTextTest.assertReadable(galleryScreen, "圖資存放位置: ", "/mnt/sdcard/", galleryScreen.getString(R.string.ui_double_check_delete_account_1))
    }
}
