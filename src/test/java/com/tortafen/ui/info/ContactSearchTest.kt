package com.tortafen.ui.info

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal
import android.widget.TextView
import com.tortafen.ui.UIMap
import com.tortafen.ui.navi.EngineStart
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** SRC-09: a contact picked for its address shows the address found in the map data, and a tap on it opens the map there. */
@RunWith(RobolectricTestRunner::class)
class ContactSearchTest {

    /** The phone's contacts: one contact, with a home address and a mobile number. */
    class Contacts : ContentProvider() {
        private val rows = listOf(
            mapOf(ContactsContract.Contacts.DISPLAY_NAME to "Amy", ContactsContract.Data.MIMETYPE to StructuredPostal.CONTENT_ITEM_TYPE,
                StructuredPostal.FORMATTED_ADDRESS to "台北市信義區信義路五段7號", StructuredPostal.TYPE to "1"),
            mapOf(ContactsContract.Contacts.DISPLAY_NAME to "Amy", ContactsContract.Data.MIMETYPE to Phone.CONTENT_ITEM_TYPE,
                Phone.NUMBER to "0912345678", Phone.TYPE to "2"),
        )

        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor {
            val cursor = MatrixCursor(projection)
            rows.filter { selection == null || it[ContactsContract.Data.MIMETYPE] == args!![0] }
                .forEach { row -> cursor.addRow(projection!!.map { row[it] }) }
            return cursor
        }

        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun pickedContactsAddressIsShownAndOpensTheMap() {
        EngineStart.start()
        Robolectric.setupContentProvider(Contacts::class.java, ContactsContract.AUTHORITY)
        val picker = Robolectric.buildActivity(UIInfoContact::class.java).setup().get()
        val pick = shadowOf(picker).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        shadowOf(picker).receiveResult(pick.intent, Activity.RESULT_OK,
            Intent().setData(Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, "1")))
        // The contact is read in the background; the picker then opens the contact's page (the pick itself comes first).
        var info: Intent? = null
        repeat(100) {
            if (info?.component == null) { shadowOf(Looper.getMainLooper()).idle(); info = shadowOf(picker).nextStartedActivity; Thread.sleep(20) }
        }
        assertEquals(UIInfoContactInfo::class.java.name, info!!.component?.className)

        val page = Robolectric.buildActivity(UIInfoContactInfo::class.java, info).setup().get()
        assertEquals("聯絡人資訊", page.actionBar?.title)  // the bar names the page, not the app
        // Rows: the address's title (id 100), the address (101).
        val address = page.findViewById<TextView>(101)
        assertEquals("台北市信義區信義路五段7號", address.text.toString())
        address.performClick()
        val map = shadowOf(page).nextStartedActivity
        assertEquals(UIMap::class.java.name, map.component?.className)
    }
}
