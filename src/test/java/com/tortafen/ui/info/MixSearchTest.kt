package com.tortafen.ui.info

import android.util.Size
import android.view.View
import android.widget.EditText
import android.widget.ListView
import app.navi2.NaviBridge
import com.tortafen.engine.DeviceId
import com.tortafen.engine.Engine
import com.tortafen.engine.EngineCallback
import com.tortafen.engine.EnginePath
import com.tortafen.engine.EngineSavePath
import com.tortafen.naviking.telemetrics.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** SRC-04: the mixed search refuses an empty box, lists the places a name finds, and a listed place opens its information page. */
@RunWith(RobolectricTestRunner::class)
class MixSearchTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun nameListsPlacesThatOpen() {
        val callback = object : EngineCallback {
            override fun onAudioPlay(audio: String?) {}
            override fun onAudioPlayByteArray(array: ByteArray?) {}
            override fun onAudioTextPlay(text: String?, type: Int) {}
            override fun onMessageCallback(msgCode: Int) {}
            override fun onRequestMultiRouteWebResult() {}
            override fun onRouteSearchFinished() = false
        }
        Engine.build(app, EnginePath(""), EngineSavePath(""), DeviceId(""), callback, Size(480, 800), true)
        NaviBridge.markInitialized()

        val search = Robolectric.buildActivity(UiInfoMixSearch::class.java).setup().get()
        val input = search.findViewById<EditText>(R.id.editText)
        search.findViewById<View>(R.id.btn_search).performClick()
        assertNotNull(input.error)
        assertNull(shadowOf(search).nextStartedActivity)

        input.setText("taipei")
        search.findViewById<View>(R.id.btn_search).performClick()
        val listIntent = shadowOf(search).nextStartedActivity
        assertEquals(UiInfoMixSearchList::class.java.name, listIntent.component!!.className)
        val list = Robolectric.buildActivity(UiInfoMixSearchList::class.java, listIntent).setup().get()
        val rows = list.findViewById<ListView>(R.id.listView)
        assertEquals(3, rows.adapter.count)
        shadowOf(rows).performItemClick(1)
        assertEquals(UIInfoPOIInfo::class.java.name, shadowOf(list).nextStartedActivity.component!!.className)
    }
}
