package com.tortafen.ui.settings

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.tortafen.utility.MapStorageManager
import com.tortafen.utility.StoragePaths
import java.io.File
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.tortafen.ComposeScreen
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.info.UIBrowser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * ABT-*: the about screen opens the terms, the version screen shows the app's and the engine's versions,
 * and the settings' contact row opens the contact page.
 */
@RunWith(RobolectricTestRunner::class)
class AboutScreensTest {

    @Test
    fun aboutOpensTheTermsAndPrivacyPages() {
        val about = Robolectric.buildActivity(UIAboutNaviKing::class.java).setup().get()
        // The logo, terms and privacy show (an empty text or image is 0 px wide).
        for (id in intArrayOf(R.id.naviking_logo, R.id.tv_registration_terms, R.id.tv_privacy_policy)) assertTrue(about.findViewById<View>(id).width > 0)
        about.findViewById<View>(R.id.tv_registration_terms).performClick()
        assertEquals(UIBrowser::class.java.name, shadowOf(about).nextStartedActivity.component?.className)
        about.findViewById<View>(R.id.tv_privacy_policy).performClick()
        assertEquals(UIBrowser::class.java.name, shadowOf(about).nextStartedActivity.component?.className)
    }

    @Test
    fun versionScreenShowsTheEngineVersion() {
        val screen = Robolectric.buildActivity(UIAboutNaviKingVersionInfo::class.java).setup().get()
        val texts = texts(screen)
        assertTrue(texts.toString(), "stand-in" in texts)
        assertThinDividers(screen)
    }

    @Test
    fun contactMailsSupportOrFirstLetsTheUserPickTheLogs() {
        val hub = Robolectric.buildActivity(UISettingsTotalActivity::class.java).setup().get()
        hub.findViewById<View>(R.id.btn_contact_us).performClick()
        val contact = Robolectric.buildActivity(UIContactCustomerService::class.java, shadowOf(hub).nextStartedActivity).setup().get()
        contact.findViewById<View>(R.id.btn_contact_by_email).performClick()
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(contact).nextStartedActivity.action)

        // GPS-log files (SET-09): with a recorded log the mail goes through the file picker, which lists it.
        // The storage folders and the file provider's roots are looked up once a process; this test's
        // application is a new process's.
        StoragePaths::class.java.getDeclaredField("externalDirs").apply { isAccessible = true }.set(null, null)
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        MapStorageManager.resetPaths(contact)
        File(MapStorageManager.getUserDataDir(contact), "log").apply { mkdirs() }.resolve("gps_20261215.log").writeText("log")
        contact.findViewById<View>(R.id.btn_contact_by_email).performClick()
        val picker = shadowOf(contact).nextStartedActivity
        assertEquals(UISelectGpsFiles::class.java.name, picker.component?.className)
        val select = Robolectric.buildActivity(UISelectGpsFiles::class.java, picker).setup().get()
        val shown = texts(select)
        assertTrue(shown.toString(), shown.any { "gps_20261215.log" in it })
        // "下一步" mails the checked log as an attachment.
        ComposeScreen.click(select, select.getString(R.string.next))
        val mail = shadowOf(select).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(1, mail.getParcelableArrayListExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!.size)
    }

    /** The texts a Compose screen shows. */
    private fun texts(screen: Activity): List<String> {
        shadowOf(Looper.getMainLooper()).idle()
        val texts = mutableListOf<String>()
        fun walk(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { texts += it.text }
            node.children.forEach(::walk)
        }
        fun root(view: View): RootForTest? = view as? RootForTest
            ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { root(g.getChildAt(it)) } }
        walk(root(screen.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode)
        return texts
    }
}
