package com.tortafen.ui.info

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ListView
import app.extensions.toPoiInfoFromEngine
import com.tortafen.ReadableTextTest
import com.tortafen.model.FavTag
import com.tortafen.navi.PoiSearch
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.navi.EngineStart
import com.tortafen.utility.FavoritesManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/**
 * FAV-02: the favourites open on their help page the first time, then on the tag list; a new tag
 * refuses the name of one that exists (which stays) and is saved with the favourite ticked; a long press deletes a tag;
 * a renamed tag's favourites keep the spaces in their tag names.
 */
@RunWith(RobolectricTestRunner::class)
class FavoriteGroupsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun tagNames() = FavoritesManager.loadGroups(app, false).map { (it as FavTag).name }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun helpThenTagListAndNewTag() {
        val engine = EngineStart.build()
        val favourite = PoiSearch.toResultMix(PoiSearch.searchKeywordList("taipei zoo").single())!!.toPoiInfoFromEngine(engine)
        val id = FavoritesManager.insertItem(app, favourite)
        FavoritesManager.getInstance(app).addGroup("Trips", arrayListOf(id.toString()))

        val help = Robolectric.buildActivity(UIInfoFavHelp::class.java, BaseContainerActivity.favoriteIntent(app)).setup().get()
        assertEquals(app.getString(R.string.ui_name_info_myfav), help.actionBar?.title)  // named as the favourites, not the app
        help.findViewById<View>(R.id.btn_start).performClick()
        assertEquals(UIInfoFavTag::class.java.name, shadowOf(help).nextStartedActivity.component!!.className)
        assertEquals(UIInfoFavTag::class.java.name, BaseContainerActivity.favoriteIntent(app).component!!.className)

        val newTag = Robolectric.buildActivity(UIInfoFavTagAddNewTag::class.java).setup().get()
        val rows = newTag.findViewById<ListView>(R.id.listView)
        // The favourite's row, not selected, reads on its ground.
        ReadableTextTest.assertReadable(newTag, favourite.name)
        // The name box is the list's header row.
        val name = rows.adapter.getView(0, null, rows).findViewById<EditText>(R.id.editText)
        // It is the one name box on screen (the layout's own box above the list went unread).
        assertEquals(listOf(name), newTag.window.decorView.touchables.filterIsInstance<EditText>())
        name.setText("Trips")
        newTag.onOptionsItemSelected(RoboMenuItem(256))
        assertEquals(newTag.getString(R.string.add_tag_already_exist), ShadowToast.getTextOfLatestToast())
        assertTrue("Trips" in tagNames())

        name.setText("Food")
        shadowOf(rows).performItemClick(1)
        newTag.onOptionsItemSelected(RoboMenuItem(256))
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (newTag.isFinishing) break
            Thread.sleep(50)
        }
        assertTrue(tagNames().containsAll(listOf("Trips", "Food")))

        // A long press on a tag in the tag list's dialog asks, then deletes the tag; its favourite stays, without it.
        val list = Robolectric.buildActivity(UIInfoFavTag::class.java).setup().get()
        // The tag list shows the favourite, with no search's "查無搜尋結果" under it.
        assertTrue(list.findViewById<View>(R.id.layout_fav_list).isShown && !list.findViewById<View>(R.id.linearlayout_fav_search_empty).isShown)
        list.findViewById<View>(R.id.classify_text).performClick()
        val tags = ShadowAlertDialog.getLatestAlertDialog().listView
        val food = (0 until tags.count).first { tags.adapter.getItem(it).toString().startsWith("Food") }
        tags.onItemLongClickListener.onItemLongClick(tags, null, food, 0)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("Food" !in tagNames() && "Trips" in tagNames())
        assertTrue("Food" !in FavoritesManager.getInstance(app).getItem(id).idList)
        // The favourites database outlives the test's application: leave it as found.
        FavoritesManager.removeItemEverywhere(app, FavoritesManager.getInstance(app).getItem(id))
        listOf("Trips", "Food").forEach { FavoritesManager.getInstance(app).deleteGroupByName(it) }
    }

    @Test
    fun renamedTagKeepsSpacesInTagNames() {
        val favourite = PoiSearch.toResultMix(PoiSearch.searchKeywordList("taipei zoo").single())!!.toPoiInfoFromEngine(EngineStart.build())
        val store = FavoritesManager.getInstance(app)
        val id = FavoritesManager.insertItem(app, favourite)
        val group = store.addGroup("Day Trips", arrayListOf(id.toString()))
        try {
            store.renameItem(id, "[Day Trips,Road Food]")
            val manager = Robolectric.buildActivity(UIInfoFavTagManager::class.java,
                UIInfoFavTagManager.createIntent(app, group, "Day Trips", arrayListOf(id.toString()))).setup().get()
            val rows = manager.findViewById<ListView>(R.id.listView)
            rows.adapter.getView(0, null, rows).findViewById<View>(R.id.linearlayout_top).performClick()
            val rename = ShadowAlertDialog.getLatestAlertDialog()
            rename.findViewById<EditText>(R.id.edit_text).setText("Weekend Trips")
            rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // The group's favourite carries the new name and its other tag, spaces and all.
            assertEquals(listOf("Weekend Trips", "Road Food"), store.getItem(id).idList)
        } finally {
            FavoritesManager.removeItemEverywhere(app, store.getItem(id))
            listOf("Day Trips", "Weekend Trips").forEach { store.deleteGroupByName(it) }
        }
    }
}
