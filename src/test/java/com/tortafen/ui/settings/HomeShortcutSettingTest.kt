package com.tortafen.ui.settings

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import app.shortcut.ShortcutState
import com.tortafen.NaviKing
import com.tortafen.OpeningActivity
import com.tortafen.service.EngineService
import com.tortafen.ui.EntryType
import com.tortafen.ui.info.UIInfoHomeOrCompany
import com.tortafen.ui.navi.EngineStart
import com.tortafen.utility.MapStorageManager
import com.tortafen.waitFor
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.xmlpull.v1.XmlPullParser

/**
 * FAV-06: the launcher's home shortcut starts the app; the splash opens the home/office setting in
 * shortcut mode, which sends an unset home to its set-up page.
 */
@RunWith(RobolectricTestRunner::class)
class HomeShortcutSettingTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun clean() {
        File(MapStorageManager.getMapRoot(app)).deleteRecursively()
        EngineService.setInstance(null)
        ShortcutState.clear()
    }

    @Test
    fun homeShortcutOpensTheHomeSetUpPage() {
        // The launcher reads the shortcuts resource that the manifest names on the launcher screen.
        val info = app.packageManager.getActivityInfo(ComponentName(app, OpeningActivity::class.java), PackageManager.GET_META_DATA)
        val xml = app.resources.getXml(info.metaData.getInt("android.app.shortcuts"))
        val extras = generateSequence { xml.next().takeIf { it != XmlPullParser.END_DOCUMENT } }
            .filter { it == XmlPullParser.START_TAG && xml.name == "extra" }
            .map { xml.getAttributeValue("http://schemas.android.com/apk/res/android", "value") }.toList()
        assertEquals(listOf("home", "company"), extras)
        Robolectric.buildActivity(OpeningActivity::class.java, Intent(app, OpeningActivity::class.java).putExtra("shortcut", extras[0])).setup()

        // The splash, with map data and the engine there.
        EngineStart.prepareForSplash(app)
        val splash = shadowOf(Robolectric.buildActivity(NaviKing::class.java).setup().get())
        // The launcher's own start of the splash may still be queued before the splash's start of the setting.
        var shortcut: Intent? = null
        waitFor { splash.nextStartedActivity?.takeIf { it.component?.className == UIPrefSettingHomeShortcut::class.java.name }?.also { shortcut = it } != null }
        val setting = Robolectric.buildActivity(UIPrefSettingHomeShortcut::class.java, shortcut).setup().get()
        val next = shadowOf(setting).nextStartedActivity
        assertEquals(UIInfoHomeOrCompany::class.java.name, next.component!!.className)
        assertEquals(EntryType.ENTRY_TYPE_SETTING_HOME.ordinal, next.getIntExtra("EntryType", -1))
    }
}
