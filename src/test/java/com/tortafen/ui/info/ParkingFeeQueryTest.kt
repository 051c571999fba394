package com.tortafen.ui.info

import android.widget.TextView
import com.google.gson.JsonParser
import com.tortafen.WebApiRule
import com.tortafen.naviking.telemetrics.R
import com.tortafen.utility.AppSettings
import com.tortafen.waitFor
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * PRK-02: the roadside fee query opens from the services tab's parking item for a member; with no car
 * bound yet, the plate row asks for one and choosing the plate sends the member to bind a car first (car info, answered back under
 * request 777).
 */
@RunWith(RobolectricTestRunner::class)
class ParkingFeeQueryTest {
    @get:Rule val api = WebApiRule()

    @Test
    fun plateChoiceWithoutCarsOpensCarBinding() {
        val app = RuntimeEnvironment.getApplication()
        AppSettings.AccountSettings.setAccount(app, """{"loginTypes":{"account":"0912345678"}}""")
        val opened = ServicesTab.open("路邊停車")
        api.server.hold("ParkingBill/Option", JsonParser.parseString("""{"city":[{"cityName":"臺北市","cityCode":"TPE"}]}""").asJsonObject)
        val query = Robolectric.buildActivity(UIParkingFeeQueryActivity::class.java, opened).setup().get()
        val plate = query.findViewById<TextView>(R.id.text_license_plate)
        waitFor { plate.text.isNotEmpty() }
        assertEquals("請設定車牌", plate.text.toString())

        query.findViewById<android.view.View>(R.id.layout_license_plate).performClick()

        val next = shadowOf(query).nextStartedActivityForResult
        assertEquals(UICarInfoActivity::class.java.name, next.intent.component?.className)
        assertEquals(777, next.requestCode)
    }
}
