package com.tortafen

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until the work a test started in the background is done; fails after 10 s. */
fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(25)
    }
    throw AssertionError("timed out")
}
