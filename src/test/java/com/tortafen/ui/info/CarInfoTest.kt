package com.tortafen.ui.info

import android.os.Looper
import android.os.Parcel
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import app.account.billing.LoginMethod
import app.auth.WebApi
import app.theme2.naviKingColors
import com.tortafen.ComposeScreen
import com.tortafen.ReadableTextTest
import com.tortafen.WebApiRule
import com.tortafen.carinfo.OwnerVehicle
import com.tortafen.core.database.vehicle.VehicleDatabase
import kotlinx.coroutines.runBlocking
import java.time.Duration
import org.junit.After
import org.robolectric.android.controller.ActivityController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * PRK-11: car info, opened as the fee query opens it to bind a car, shows the car form that its view
 * model (from the app's Hilt view-model map) fills, under its title bar 愛車資料.
 */
@RunWith(RobolectricTestRunner::class)
class CarInfoTest {
    private val app = RuntimeEnvironment.getApplication()
    @get:Rule val api = WebApiRule()

    private fun texts(view: View, into: MutableList<String> = mutableListOf()): List<String> {
        if (view is ViewRootForTest) collect(view.semanticsOwner.unmergedRootSemanticsNode, into)
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), into)
        return into
    }

    private fun collect(node: SemanticsNode, into: MutableList<String>) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { into += it.text }
        node.children.forEach { collect(it, into) }
    }

    @Test
    fun carFormOpensForBinding() {
        val screen = Robolectric.buildActivity(UICarInfoActivity::class.java, UICarInfoActivity.newIntent(app, true)).also { opened += it }.setup().get()
        ShadowLooper.idleMainLooper()
        val shown = texts(screen.window.decorView)
        assertTrue(shown.toString(), "愛車資料" in shown && "請設定汽車資料" in shown && "車牌" in shown)
    }

    @Test
    fun vehicleKeepsGarageFieldsThroughParcel() {
        val car = OwnerVehicle(1, "ABC-1234", carId = "c1", width = 180, powerType = 2, powerOptionString = "EV", dortaTecLink = true, batteryCapacity = 60, isSend = false)
        val parcel = Parcel.obtain().apply { writeParcelable(car, 0); setDataPosition(0) }
        assertEquals(car, parcel.readParcelable<OwnerVehicle>(OwnerVehicle::class.java.classLoader))
        parcel.recycle()
    }

    /**
     * The paused choreographer is static, and so is Compose's frame dispatcher: later tests in this
     * sandbox need it running and the frame it waits for delivered.
     */
    private val opened = mutableListOf<ActivityController<UICarInfoActivity>>()

    @After
    fun runFrames() {
        opened.forEach { it.pause().stop().destroy() }
        frames()
        ShadowChoreographer.setPaused(false)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Runs frames as time passes, until [done] (10 s at most). */
    private fun frames(done: () -> Boolean = { true }) {
        val end = System.currentTimeMillis() + 10_000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(25)
        } while (!done() && System.currentTimeMillis() < end)
    }

    /**
     * A signed-in member picks 大貨車, enters the plate and taps 新增; the screen opened again lists the
     * car from the member's garage. While the type picker shows, its scrollbar list
     * (LazyColumnWithScrollbar) reads its own layout as it builds its
     * items and so lays out again on every frame: the looper never idles, so frames run here only as
     * the clock moves on. The picker's 取消 and 確定 read at 4.5:1 or more on its ground (the
     * theme's surface, which CustomDialog's Surface takes); so, as drawn, do the delete prompt's words.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun addedCarIsListed() {
        api.server.addMember("0912345678", "Tester", "abc12345")
        WebApi.Login.login(app, LoginMethod.PHONE, "0912345678", "abc12345", null)
        ShadowChoreographer.setPaused(true)
        val screen = Robolectric.buildActivity(UICarInfoActivity::class.java, UICarInfoActivity.newIntent(app, true)).also { opened += it }.setup().get()
        frames { "車種*" in texts(screen.window.decorView) && ShadowDialog.getShownDialogs().none { it.isShowing } }
        ComposeScreen.click(screen, "車種*")
        frames()
        val picker = ShadowDialog.getLatestDialog().window!!.decorView
        val ground = naviKingColors().surface.luminance()
        for (label in listOf("取消", "確定")) {
            val layouts = mutableListOf<TextLayoutResult>().also { ComposeScreen.nodes(picker).first { node -> node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == label } == true }.config[SemanticsActions.GetTextLayoutResult].action!!(it) }
            val letters = layouts[0].layoutInput.style.color.luminance()
            (maxOf(ground, letters) + 0.05f).div(minOf(ground, letters) + 0.05f).let { assertTrue("$label at $it:1", it >= 4.5f) }
        }
        ComposeScreen.click(picker, "大貨車")
        ComposeScreen.click(picker, "確定")
        frames()
        ComposeScreen.click(screen, "車牌")
        frames()
        val plate = ShadowDialog.getLatestDialog().window!!.decorView
        ComposeScreen.nodes(plate).filter { SemanticsActions.SetText in it.config }
            .zip(listOf("abc", "1234")) { field, text -> field.config[SemanticsActions.SetText].action!!(AnnotatedString(text)); frames() }
        ComposeScreen.click(plate, "確認")
        frames()
        // A finger drags the form up to its end, where 新增 is.
        fun toEnd(form: UICarInfoActivity, x: Float = 160f) = repeat(2) {
            for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 300f, MotionEvent.ACTION_MOVE to 0f, MotionEvent.ACTION_UP to 0f))
                form.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
            frames()
        }
        toEnd(screen)
        ComposeScreen.tap(screen, "新增")
        frames { "儲存" in texts(screen.window.decorView) }

        val again = Robolectric.buildActivity(UICarInfoActivity::class.java, UICarInfoActivity.newIntent(app, true)).also { opened += it }.setup().get()
        frames { "儲存" in texts(again.window.decorView) }
        val shown = texts(again.window.decorView)
        assertTrue(shown.toString(), "ABC-1234" in shown && "大貨車" in shown && "新增" !in shown)
        toEnd(again)
        ComposeScreen.tap(again, "儲存")
        frames()
        // 儲存 leaves the page with no delete prompt; the car is still stored, and landscape's 刪除 asks.
        assertTrue(again.isFinishing && ShadowDialog.getShownDialogs().none { it.isShowing })
        RuntimeEnvironment.setQualifiers("+land")
        val land = Robolectric.buildActivity(UICarInfoActivity::class.java, UICarInfoActivity.newIntent(app, true)).also { opened += it }.setup().get()
        frames { "ABC-1234" in texts(land.window.decorView) }
        toEnd(land, 400f)
        ComposeScreen.tap(land, "刪除")
        frames()
        ReadableTextTest.assertReadable(land, "資料刪除後無法恢復!\n確定刪除汽車資料?", "若有開啟連結導航規劃，刪除後將不再參照此愛車資料", "刪除", "取消",
            within = ShadowDialog.getLatestDialog().window!!.decorView)
        // The added car is stored on the device; confirming the delete leaves no vehicle row stored.
        val stored = runBlocking { VehicleDatabase.getDatabase(app).getVehicleDao().getAll() }
        assertEquals(stored.toString(), listOf("ABC-1234"), stored.map { it.vehicleNo })
        ComposeScreen.click(ShadowDialog.getLatestDialog().window!!.decorView, "刪除")
        frames { "ABC-1234" !in texts(land.window.decorView) }
        frames()
        val rows = runBlocking { VehicleDatabase.getDatabase(app).getVehicleDao().getAll() }
        assertTrue(rows.toString(), rows.isEmpty())
    }
}
