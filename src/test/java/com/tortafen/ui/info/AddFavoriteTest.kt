package com.tortafen.ui.info

import android.app.Activity
import android.os.Looper
import android.widget.EditText
import android.widget.ListView
import com.tortafen.navi.PoiSearch
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.UIMap
import com.tortafen.ui.navi.EngineStart
import com.tortafen.utility.AppSettings
import com.tortafen.utility.FavoritesManager
import hg.LoginReminderDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowToast

/** FAV-03: a place's information page opens the add-favourite page, which refuses an empty name and saves the place under the name typed. */
@RunWith(RobolectricTestRunner::class)
class AddFavoriteTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** The information page of the place found for "taipei 101", once its views are up. */
    private fun openPlacePage(): ActivityController<UIInfoPOIInfo> {
        EngineStart.build()
        val place = PoiSearch.searchKeywordList("taipei 101").single()
        val page = Robolectric.buildActivity(UIInfoPOIInfo::class.java, UIMap.createIntent(app, UIInfoPOIInfo::class.java, null, place, false)).setup()
        shadowOf(Looper.getMainLooper()).idle()
        return page
    }

    @Test
    fun placeIsSavedUnderTypedName() {
        val page = openPlacePage().get()
        // A member's tap (a guest's asks to sign in first).
        AppSettings.AccountSettings.setAccount(app, """{"loginTypes":{"account":"0912345678"}}""")
        page.findViewById<android.view.View>(R.id.poi_bar_add_favorite).performClick()
        val addIntent = shadowOf(page).nextStartedActivityForResult.intent
        assertEquals(UIInfoFavTagAddNewFav::class.java.name, addIntent.component!!.className)

        val add = Robolectric.buildActivity(UIInfoFavTagAddNewFav::class.java, addIntent).setup().get()
        // The name box is the tag list's header row.
        val rows = add.findViewById<ListView>(R.id.listView)
        val name = rows.adapter.getView(0, null, rows).findViewById<EditText>(R.id.editText)
        assertEquals("Taipei 101", name.text.toString())
        name.setText("")
        add.onOptionsItemSelected(RoboMenuItem(256))
        assertEquals(add.getString(R.string.not_allow_input_empty_fav_name), ShadowToast.getTextOfLatestToast())
        assertFalse(add.isFinishing)

        name.setText("Tower")
        add.onOptionsItemSelected(RoboMenuItem(256))
        assertTrue(add.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(add).resultCode)
        val id = shadowOf(add).resultIntent.getLongExtra("fav_raw_id", -1)
        val saved = FavoritesManager.getInstance(app).getItem(id)
        assertEquals("Tower", saved.name)
        // The favourites database outlives the test's application: leave it as found.
        FavoritesManager.removeItemEverywhere(app, saved)
    }

    @Test
    fun guestsSignInPromptOutlivesARotation() {
        val page = openPlacePage()
        page.get().findViewById<android.view.View>(R.id.poi_bar_add_favorite).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The system re-creates the page, and with it the prompt's fragment.
        page.recreate()
        assertTrue(page.get().supportFragmentManager.fragments.any { it is LoginReminderDialog })
    }
}
