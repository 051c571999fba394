package com.tortafen.widget

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class AutoSizeTextViewTest {
    /** On a density 2 screen a 300x110 px view gets text of 110 / 5.5 = 20 px, not 20 sp (40 px). */
    @Test
    @Config(qualifiers = "xhdpi")
    fun autoSizeIsInPixels() {
        val view = AutoSizeTextView(RuntimeEnvironment.getApplication(), true)
        view.layout(0, 0, 300, 110)
        assertEquals(20f, view.textSize, 0f)
    }
}
