package com.tortafen.ui.info

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tortafen.naviking.telemetrics.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The info hub's services tab, as its bottom bar opens it. */
object ServicesTab {
    /** Opens the hub's services tab and taps the grid item that shows [name]; returns the hub. */
    fun tap(name: String): UIInfoMain {
        val main = Robolectric.buildActivity(UIInfoMain::class.java).setup().get()
        main.findViewById<View>(R.id.imageOwner).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        fun View.withText(): View? = if (this is TextView && text == name) this
            else (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).withText() } }
        main.window.decorView.withText()!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    /** Taps the grid item that shows [name] and returns the intent it starts. */
    fun open(name: String): Intent = shadowOf(tap(name)).nextStartedActivity
}
