package com.tortafen.ui.settings

import android.content.Intent
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.EntryType
import com.tortafen.ui.info.UIInfoHomeOrCompany
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** FAV-06: the home/office shortcut setting sends an unset home to its set-up page. */
@RunWith(RobolectricTestRunner::class)
class HomeShortcutSettingTest {
    @Test
    fun unsetHomeOpensItsSetUpPage() {
        val intent = Intent(RuntimeEnvironment.getApplication(), UIPrefSettingHomeShortcut::class.java).putExtra("shortcutMode", false)
        val setting = Robolectric.buildActivity(UIPrefSettingHomeShortcut::class.java, intent).setup().get()
        // The setting button acts on a finished touch.
        setting.findViewById<android.view.View>(R.id.btn_setting_home)
            .dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0f, 0f, 0))
        val next = shadowOf(setting).nextStartedActivity
        assertEquals(UIInfoHomeOrCompany::class.java.name, next.component!!.className)
        assertEquals(EntryType.ENTRY_TYPE_SETTING_HOME.ordinal, next.getIntExtra("EntryType", -1))
    }
}
