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
    /** Taps the grid item that shows [name] and returns the intent it starts. */
    fun open(name: String): Intent {
        val main = Robolectric.buildActivity(UIInfoMain::class.java).setup().get()
        main.findViewById<View>(R.id.imageOwner).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        fun View.withText(): View? = if (this is TextView && text == name) this
            else (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).withText() } }
        main.window.decorView.withText()!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(main).nextStartedActivity
    }
}
