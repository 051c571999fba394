package com.tortafen.ui.info

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import app.auth.WebApi
import app.request.VehicleRequest
import com.tortafen.carinfo.OwnerVehicle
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
import org.robolectric.shadows.ShadowDialog
import vehicle.VehicleType

/**
 * PRK-02: the roadside fee query opens from the services tab's parking item for a member; with no car
 * bound yet, the plate row asks for one and choosing the plate sends the member to bind a car first (car info, answered back under
 * request 777); back from there, the query stays open and its plate row shows the bound car.
 */
@RunWith(RobolectricTestRunner::class)
class ParkingFeeQueryTest {
    @get:Rule val api = WebApiRule()

    @Test
    fun plateChoiceWithoutCarsOpensCarBinding() {
        val app = RuntimeEnvironment.getApplication()
        AppSettings.AccountSettings.setAccount(app, """{"loginTypes":{"account":"0912345678"}}""")
        val opened = ServicesTab.open("路邊停車")
        val query = Robolectric.buildActivity(UIParkingFeeQueryActivity::class.java, opened).setup().get()
        val plate = query.findViewById<TextView>(R.id.text_license_plate)
        waitFor { plate.text.isNotEmpty() }
        assertEquals("請設定車牌", plate.text.toString())

        query.findViewById<android.view.View>(R.id.layout_license_plate).performClick()

        val next = shadowOf(query).nextStartedActivityForResult
        assertEquals(UICarInfoActivity::class.java.name, next.intent.component?.className)
        assertEquals(777, next.requestCode)

        // The member binds the car with plate ABC-1234 there, as the car info page does, and comes back.
        WebApi.MemberApi.postGarage(app, VehicleRequest(OwnerVehicle(VehicleType.CAR.code, "ABC-1234")))
        shadowOf(query).receiveResult(next.intent, Activity.RESULT_OK, Intent().putExtra("plate", "ABC-1234"))
        waitFor { plate.text.toString() != "請設定車牌" || query.isFinishing }
        assertEquals(false to "汽車 ABC-1234", query.isFinishing to plate.text.toString())
    }

    /** With one car bound, choosing the plate offers that car instead of sending the member to bind one. */
    @Test
    fun plateChoiceWithOneCarOffersIt() {
        val app = RuntimeEnvironment.getApplication()
        AppSettings.AccountSettings.setAccount(app, """{"loginTypes":{"account":"0912345678"}}""")
        WebApi.MemberApi.postGarage(app, VehicleRequest(OwnerVehicle(VehicleType.CAR.code, "ABC-1234")))
        val query = Robolectric.buildActivity(UIParkingFeeQueryActivity::class.java, ServicesTab.open("路邊停車")).setup().get()
        val plate = query.findViewById<TextView>(R.id.text_license_plate)
        waitFor { plate.text.toString() == "汽車 ABC-1234" }
        shadowOf(query).clearNextStartedActivities()

        query.findViewById<android.view.View>(R.id.layout_license_plate).performClick()

        assertEquals(null, shadowOf(query).nextStartedActivityForResult)
        assertEquals(true, ShadowDialog.getLatestDialog()?.isShowing)
    }
}
