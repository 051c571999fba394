package com.tortafen.ui.info

import android.webkit.WebView
import com.tortafen.naviking.telemetrics.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** POI-09: the in-app browser shows the page its caller names, under the caller's title. */
@RunWith(RobolectricTestRunner::class)
class BrowserTest {
    @Test
    fun loadsTheNamedPage() {
        val intent = UIBrowser.newIntent(RuntimeEnvironment.getApplication(), "Terms", "http://127.0.0.1/terms", false)
        val browser = Robolectric.buildActivity(UIBrowser::class.java, intent).setup().get()
        val page = browser.findViewById<WebView>(R.id.webview)
        assertEquals("http://127.0.0.1/terms", shadowOf(page).lastLoadedUrl)
        assertEquals("Terms", browser.title.toString())
    }
}
