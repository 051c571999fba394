package com.tortafen

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.exifinterface.media.ExifInterface
import com.tortafen.naviking.telemetrics.R
import com.tortafen.navi.TargetPointUtil
import com.tortafen.ui.UIMap
import com.tortafen.ui.info.UIInfoFavTagAddNewFav
import com.tortafen.ui.navi.EngineStart
import com.tortafen.ui.navi.RouteActivity
import com.tortafen.utility.AppSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * SHR-01: a photo shared to the app opens the map where it was taken (its EXIF position as a geo:
 * link), where the place can be saved; a photo taken outside Taiwan is refused with a message.
 */
@RunWith(RobolectricTestRunner::class)
class ShareReceiverActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun share(lat: Double, lon: Double): ShareReceiverActivity {
        val photo = File(app.cacheDir, "photo.jpg")
        photo.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        ExifInterface(photo.path).apply { setLatLong(lat, lon); saveAttributes() }
        val intent = Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo))
        val activity = Robolectric.buildActivity(ShareReceiverActivity::class.java, intent).setup().get()
        // The photo is read in the background; a loaded machine may take a while.
        repeat(600) { if (!activity.isFinishing) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) } }
        assertTrue(activity.isFinishing)
        return activity
    }

    @Test
    fun sharedPhotoOpensMapWhereItWasTaken() {
        val next = shadowOf(share(25.0330, 121.5654)).nextStartedActivity
        assertEquals(OutsideSharedActivity::class.java.name, next.component?.className)
        val (lat, lon) = next.data!!.schemeSpecificPart.substringBefore('?').split(',').map { it.toDouble() }
        assertEquals(25.0330, lat, 1e-4)
        assertEquals(121.5654, lon, 1e-4)
        // On the map it leads to, a member saves the place: its favourite button opens the add-favourite screen.
        val started = EngineStart.start()
        AppSettings.AccountSettings.setAccount(app, """{"loginTypes":{"account":"0912345678"}}""")
        fun sharedPlaceMap(shared: Intent): UIMap {
            val outside = Robolectric.buildActivity(OutsideSharedActivity::class.java, shared).setup().get()
            waitFor { shadowOf(outside).peekNextStartedActivity() != null }
            return Robolectric.buildActivity(UIMap::class.java, shadowOf(outside).nextStartedActivity).setup().get()
        }
        val map = sharedPlaceMap(next)
        map.findViewById<View>(R.id.poi_bar_add_favorite).performClick()
        assertEquals(UIInfoFavTagAddNewFav::class.java.name, shadowOf(map).nextStartedActivity?.component?.className)
        // Its 出發 plans the route and opens the preview; with that route held and no guidance running, a second
        // shared place's 出發 (replacing the destination) opens the preview too, not guidance on the map (past the subscription).
        started.engineService!!.engine!!.gps.SYS_SetCarPos_ForSearch(302166, 2771172)
        TargetPointUtil.getRouteState().reset()
        map.findViewById<View>(R.id.poi_bar_goto).performClick()
        waitFor { shadowOf(map).peekNextStartedActivity()?.component?.className == RouteActivity::class.java.name }
        val map2 = sharedPlaceMap(shadowOf(share(25.0478, 121.5170)).nextStartedActivity)
        map2.findViewById<View>(R.id.poi_bar_goto).performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        waitFor { shadowOf(map2).peekNextStartedActivity() != null }
        assertEquals(RouteActivity::class.java.name, shadowOf(map2).nextStartedActivity.component?.className)
    }

    @Test
    fun imageShareWithoutItsStreamClosesTheScreen() {
        val intent = Intent(Intent.ACTION_SEND).setType("image/jpeg")
        assertTrue(Robolectric.buildActivity(ShareReceiverActivity::class.java, intent).setup().get().isFinishing)
    }

    @Test
    fun photoOutsideTaiwanIsRefused() {
        assertNull(shadowOf(share(35.6812, 139.7671)).nextStartedActivity)
        assertEquals(app.getString(R.string.photo_gps_location_is_out_of_range_tw), ShadowToast.getTextOfLatestToast())
    }
}
