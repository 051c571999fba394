package com.tortafen

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TabHost
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.core.view.children
import androidx.work.testing.WorkManagerTestInitHelper
import app.history.ReservationDb
import app.license.ParkingKindProvider
import com.google.gson.Gson
import com.tortafen.model.ParkingRecommend
import com.tortafen.model.PlaceInfo2
import com.tortafen.model.map.Twd97
import com.tortafen.engine.search.KindSearch
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.group.UiFriendGroupIntroActivity
import com.tortafen.ui.info.BaseContainerActivity
import com.tortafen.ui.info.FuzzySearchResultActivity
import com.tortafen.ui.info.LocationSearchTest
import com.tortafen.ui.info.UICarInfoActivity
import com.tortafen.ui.info.UIInfoFavManager
import com.tortafen.ui.info.UIInfoLocation
import com.tortafen.ui.info.UiCityTownFilterActivity
import com.tortafen.ui.info.UiInfoSearchMoreActivity
import com.tortafen.ui.info.UiInfoSearchAroundActivity
import com.tortafen.ui.info.UIInfoMain
import com.tortafen.ui.info.UIInfoParkingLot
import com.tortafen.ui.info.UIInfoPOIInfo
import com.tortafen.ui.UIMap
import com.tortafen.ui.UiPermissionActivity
import com.tortafen.navi.PoiSearch
import com.tortafen.ui.info.UIInfoSearchKindResult
import com.tortafen.ui.info.UIInfoPoiReviewActivity
import com.tortafen.ui.info.UIInfoReservation
import com.tortafen.ui.info.account.AccountDeleteConfirmActivity
import com.tortafen.ui.info.account.AccountDeleteDeclareActivity
import com.tortafen.ui.login.UILoginAskVerifyCodeV2
import com.tortafen.ui.login.UILoginMain
import com.tortafen.ui.navi.EngineStart
import com.tortafen.ui.settings.UIAboutNaviKingActivity
import com.tortafen.ui.settings.UIAboutNaviKingVersionInfo
import com.tortafen.ui.settings.UIPrefSettingNaviForAutoZoom
import com.tortafen.ui.settings.UISelectGpsFiles
import com.tortafen.ui.settings.UiPersonalSettingActivity
import com.tortafen.ui.settings.UiPrefSettingVoiceLanguage
import com.tortafen.ui.trip.TripWorkersTest
import com.tortafen.ui.trip.UiTripEditModeActivity
import com.tortafen.ui.trip.UiTripIntroActivity
import com.tortafen.ui.trip.UiTripViewActivity
import com.tortafen.utility.FavoritesManager
import com.tortafen.utility.MapRepository
import com.tortafen.utility.MapStorageManager
import com.tortafen.utility.StoragePaths
import favorites.ReservationRepository
import java.io.File
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * Readability: the screens of the jobs draw their texts on a ground of another lightness, as the
 * screen is drawn (the colours.xml grounds, AppTheme's action bar, the Compose screens' layouts).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReadableTextTest {
    @get:Rule val api = WebApiRule()
    private val app get() = RuntimeEnvironment.getApplication()

    companion object {
        /** Where [text] lies in the window of [within] (an activity's or a dialog's): a Compose text node, or else a text view [within] a view. */
        private fun bounds(activity: Activity, text: String, within: View = activity.window.decorView): Rect? {
            ComposeScreen.nodes(within.rootView).firstOrNull { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
                ?.boundsInWindow?.let { return Rect(it.left.toInt(), it.top.toInt(), it.right.toInt(), it.bottom.toInt()) }
            fun find(view: View): TextView? = if (view is TextView && view.isShown && view.text.toString() == text) view
                else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
            return find(within)?.let { view ->
                val at = IntArray(2).also(view::getLocationInWindow)
                Rect(at[0], at[1], at[0] + view.width, at[1] + view.height)
            }
        }

        /**
         * The contrast of [text] with its ground as drawn: the commonest colour in its bounds is the
         * ground, the one furthest from it in lightness the letters.
         */
        private fun contrast(activity: Activity, text: String, within: View): Double {
            val box = bounds(activity, text, within) ?: throw AssertionError("$text not shown on ${activity.javaClass.simpleName}")
            val root = within.rootView
            val shot = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
            box.intersect(0, 0, shot.width, shot.height)
            val pixels = IntArray(box.width() * box.height()).also { shot.getPixels(it, 0, box.width(), box.left, box.top, box.width(), box.height()) }
            val ground = Color.luminance(pixels.groupBy { it }.maxBy { it.value.size }.key).toDouble()
            val letters = pixels.map { Color.luminance(it).toDouble() }.maxBy { Math.abs(it - ground) }
            return (maxOf(ground, letters) + 0.05) / (minOf(ground, letters) + 0.05)
        }

        /** A Compose text whose box is lower than its lines (a thin slice of its first line) or runs past the edge of the window or a clipping tile: drawn cut off. */
        private fun cut(activity: Activity, text: String): Boolean {
            val node = ComposeScreen.nodes(activity).firstOrNull { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
            val layout = mutableListOf<TextLayoutResult>().also { node?.config?.getOrNull(SemanticsActions.GetTextLayoutResult)?.action?.invoke(it) }
            return layout.any { it.didOverflowHeight } || node != null && (node.boundsInWindow.width < node.size.width - 1 || node.boundsInWindow.height < node.size.height - 1)
        }

        /** The bar's title shows whole: laid out and not ellipsized. */
        fun assertTitleWhole(activity: Activity) {
            val title = arrayListOf<View>().also { activity.window.decorView.findViewsWithText(it, activity.title, View.FIND_VIEWS_WITH_TEXT) }
            assertTrue(title.isNotEmpty() && title.all { it.width > 0 && (it as TextView).layout.getEllipsisCount(0) == 0 })
        }

        /** Body text reads at 4.5:1 or more (the letters' cores are drawn in their full colour), and whole. */
        fun assertReadable(activity: Activity, vararg texts: String, within: View = activity.window.decorView) {
            shadowOf(android.os.Looper.getMainLooper()).idle()
            val cut = texts.filter { cut(activity, it) }
            val faint = (texts.toList() - cut).associateWith { contrast(activity, it, within) }.filterValues { it < 4.5 }
            assertTrue("${activity.javaClass.simpleName}: $faint, cut off: $cut", faint.isEmpty() && cut.isEmpty())
        }

        /**
         * Every view shown in [group] whole: nothing of it clipped by its parents or the window, a text's lines
         * within it and no word broken across them; and its texts readable.
         */
        fun assertWhole(activity: Activity, group: ViewGroup) {
            shadowOf(android.os.Looper.getMainLooper()).idle()
            val views = group.children.filter { it.isShown }.toList()
            val cut = views.filter { view ->
                val shown = Rect().also { view.getGlobalVisibleRect(it) }
                val text = view as? TextView
                shown.width() < view.width || shown.height() < view.height || text != null && (text.layout.height > text.height - text.totalPaddingTop - text.totalPaddingBottom
                    || (1 until text.lineCount).any { line -> text.text.substring(text.layout.getLineStart(line) - 1).take(2).all { it in 'A'..'Z' || it in 'a'..'z' } })
            }
            assertTrue("cut off: ${cut.map { (it as? TextView)?.text ?: it }}", cut.isEmpty())
            assertReadable(activity, *views.filterIsInstance<TextView>().map { it.text.toString() }.filter { it.isNotEmpty() }.toTypedArray())
        }
    }

    @Test
    fun accountScreensAndThePersonalSettingSteps() {
        // The action bar's menu words (sign-in's 略過) on the bar's dark grey.
        assertReadable(Robolectric.buildActivity(UILoginMain::class.java, UILoginMain.buildIntent(app, 35)).setup().get(), "略過")
        // ACC-02: the register title whole beside the ask-captcha action.
        assertTitleWhole(Robolectric.buildActivity(UILoginAskVerifyCodeV2::class.java, UILoginAskVerifyCodeV2.createRegisterIntent(app, 1)).setup().get())
        // ACC-07: the delete declaration and its confirmation.
        val declare = Robolectric.buildActivity(AccountDeleteDeclareActivity::class.java).setup().get()
        assertReadable(declare, app.getString(R.string.ui_delete_account_title), app.getString(R.string.ui_delete_account_hint))
        val confirm = Robolectric.buildActivity(AccountDeleteConfirmActivity::class.java, AccountDeleteConfirmActivity.createIntent(app, "a@b.com")).setup().get()
        assertReadable(confirm, app.getString(R.string.ui_double_check_delete_account_title), app.getString(R.string.ui_double_check_delete_account_1))
        // ACC-08, an electric car through every step: car type, energy, charging spec, parking, car data, finish.
        // The step titles and subtitles whole beside their icons; the step buttons' labels, white on the energy
        // step and the theme's grey on the charging-spec step, on the same button images.
        val steps = Robolectric.buildActivity(UiPersonalSettingActivity::class.java).setup().get()
        assertReadable(steps, "請選擇愛車種類", "我們將依您選擇的車種智慧規劃路徑、避開禁行路段", "客車")
        energyAndChargingSpecSteps(steps, "CCS1", "CHAdeMO")
        ComposeScreen.click(steps, "CCS1")
        for (next in listOf("請選擇停車偏好", "請填寫您的愛車資料", "重新設定")) {
            ComposeScreen.tap(steps, "下一步")
            waitFor { next in ComposeScreen.texts(steps) }
            if (next == "請選擇停車偏好") assertReadable(steps, next)
        }
        // The finish step's choices: car type and energy, connector, parking.
        assertReadable(steps, "重新設定", "客車/電動", "CCS1", "平面與機械皆可")
    }

    /** From ACC-08's car-type step on: the energy step (picking 電動), then the charging-spec step with [tiles]. */
    private fun energyAndChargingSpecSteps(steps: Activity, vararg tiles: String) {
        ComposeScreen.tap(steps, "下一步")
        waitFor { "電動" in ComposeScreen.texts(steps) }
        assertReadable(steps, "請選擇能源類型", "我們將依您選擇的能源類型優先顯示加油站或充/換電站資訊", "上一步", "下一步")
        ComposeScreen.click(steps, "電動")
        ComposeScreen.tap(steps, "下一步")
        waitFor { "CCS1" in ComposeScreen.texts(steps) }
        assertReadable(steps, "請選擇充電樁規格", "我們將依您選擇的充電樁規格推薦充電站", *tiles, "略過", "下一步")
    }

    /** ACC-08's car-type, energy and charging-spec steps in landscape: each header on its half, beside the options. */
    @Test
    @Config(qualifiers = "land")
    fun personalSettingStepsInLandscape() {
        val steps = Robolectric.buildActivity(UiPersonalSettingActivity::class.java).setup().get()
        assertReadable(steps, "請選擇愛車種類", "我們將依您選擇的車種智慧規劃路徑、避開禁行路段")
        assertTrue("car-type subtitle under the list", bounds(steps, "我們將依您選擇的車種智慧規劃路徑、避開禁行路段")!!.right <= steps.window.decorView.width / 2)
        energyAndChargingSpecSteps(steps, "CHAdeMO", "J1772")
    }

    @Test
    fun settingsScreens() {
        EngineStart.start()
        assertReadable(Robolectric.buildActivity(UiPrefSettingVoiceLanguage::class.java).setup().get(), "女聲 1")
        assertReadable(Robolectric.buildActivity(UIAboutNaviKingVersionInfo::class.java).setup().get(), "程式版本", "stand-in")
        // VOI-01's rows: their titles take the theme's primary text colour, not the default grey.
        assertReadable(Robolectric.buildActivity(com.tortafen.ui.settings.UIPrefSettingVoiceSetting::class.java).setup().get(), "導航語音", "導航語音音量")
        // ABT-01's Compose screen: its link (white), its lines (no colour of their own) and the button's label.
        assertReadable(Robolectric.buildActivity(UIAboutNaviKingActivity::class.java).setup().get(),
            app.getString(R.string.about_link_text), app.getString(R.string.about_description), app.getString(R.string.about_button_text))
        assertReadable(Robolectric.buildActivity(UIPrefSettingNaviForAutoZoom::class.java).setup().get(), app.getString(R.string.tv_auto_zoom_by_speed))
        StoragePaths::class.java.getDeclaredField("externalDirs").apply { isAccessible = true }.set(null, null)
        MapStorageManager.resetPaths(app)
        File(MapStorageManager.getUserDataDir(app), "log").apply { mkdirs() }.resolve("gps_20261215.log").writeText("log")
        assertReadable(Robolectric.buildActivity(UISelectGpsFiles::class.java).setup().get(), "gps_20261215.log")
    }

    @Test
    fun groupTripAndCarScreens() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        val group = Robolectric.buildActivity(UiFriendGroupIntroActivity::class.java, UiFriendGroupIntroActivity.createIntentFrom(app, 32, false)).setup().get()
        assertReadable(group, app.getString(R.string.friend_group_title), app.getString(R.string.create_group))
        // TRP-01: the suggested trip and the bar's title and other tab; TRP-03: the plan name, its day and stop pills, and the stop card's name and city.
        TripWorkersTest.holdPlan(api.server, "GetTravelPlanList", "S-view", "貓空一日遊", "貓空纜車動物園站")
        EngineStart.start()
        val intro = Robolectric.buildActivity(UiTripIntroActivity::class.java, Intent(app, UiTripIntroActivity::class.java)).setup().get()
        waitFor { "貓空一日遊" in ComposeScreen.texts(intro) }
        assertReadable(intro, "貓空一日遊", "行程", "我的行程")
        intro.onNavRoute("S-view")
        val trip = Robolectric.buildActivity(UiTripViewActivity::class.java, shadowOf(intro).nextStartedActivity).setup().get()
        waitFor { "貓空一日遊" in ComposeScreen.texts(trip) }
        assertReadable(trip, "貓空一日遊", "1天", "1個行程", "貓空纜車動物園站", "臺北市")
        // TRP-02: the new trip's delete-day button; with a day added by +, the day not chosen (第1天) and the + on the header's green.
        intro.onNavStart()
        val editor = Robolectric.buildActivity(UiTripEditModeActivity::class.java, shadowOf(intro).nextStartedActivity).setup().get()
        ComposeScreen.click(editor, "+")
        waitFor { ComposeScreen.layOut(editor.window.decorView); "第2天" in ComposeScreen.texts(editor) }
        assertReadable(editor, "刪除當天", "第1天", "+")
        // PRK-11's car and scooter tabs.
        assertReadable(Robolectric.buildActivity(UICarInfoActivity::class.java, UICarInfoActivity.newIntent(app, true)).setup().get(), "汽車", "機車")
        // PRK-01: the lot list's filter, its selected tab (最近, no exclusive lot) on the focus image beside one not selected.
        val lot = KindSearch.getKindListByKindCode(ParkingKindProvider(MapRepository.getMapManager(app)).getIntArray(), 2771172, 302166).first()
        assertReadable(Robolectric.buildActivity(UIInfoParkingLot::class.java, UIInfoParkingLot.createIntent(app, "停車場", Twd97(302166.0, 2771172.0), HashMap<Any, Any>(), arrayListOf(lot), arrayListOf<Any>())).setup().get(), "最近", "最便宜")
    }

    @Test
    fun placeReviewsHeader() {
        // POI-03: the averages header (as the place page hands it) on the reviews' black ground.
        val average = Gson().fromJson("""{"avg_cost":"300","coming_time":"2","stop_hr":"1.5","recommend":"4"}""", ParkingRecommend::class.java)
        val intent = Intent(app, UIInfoPoiReviewActivity::class.java).putExtra("mUBCode", "P2").putExtra("mReviewAvgerInfoResult", average)
        assertReadable(Robolectric.buildActivity(UIInfoPoiReviewActivity::class.java, intent).setup().get(), app.getString(R.string.poi_review_avg_price), "300")
    }

    @Test
    fun storageQuestionAndReservations() {
        // ST-08: the title beside its warning icon, on the screen's blue.
        assertReadable(Robolectric.buildActivity(Android11StorageActivity::class.java).setup().get(), app.getString(R.string.start_android11_storage_title))
        // ST-04: the permission screen's platform AlertDialog, its button in the dialog theme's accent.
        assertReadable(Robolectric.buildActivity(UiPermissionActivity::class.java).setup().get(), "繼續", within = ShadowDialog.getLatestDialog().window!!.decorView)
        // FAV-07: a reservation three days ahead; its goto button, disabled, counts the days.
        val saved = ReservationRepository(ReservationDb(app))
        val midnight = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
        saved.saveRecord(PlaceInfo2().apply { name = "台北101"; latitude = 25.034; longitude = 121.5645 }, 0, midnight.timeInMillis + 3 * 86_400_000L, 0, "")
        try {
            val list = Robolectric.buildActivity(UIInfoReservation::class.java).setup().get()
            assertReadable(list, app.getString(R.string.reservation_remain_day, "3"))
            // The button leaves the row room for the place's date on one line.
            assertEquals(1, list.findViewById<android.widget.ListView>(R.id.listView).getChildAt(0).findViewById<TextView>(R.id.item_poi_address).lineCount)
        } finally {
            saved.clearAll() // the database outlives the test's application
        }
        // The favourites manager: a long press marks a favourite (已選取 1 項), its name and address on the marked row's ground.
        val id = FavoritesManager.insertItem(app, PlaceInfo2().apply { name = "台北101"; memo = "台北市信義區信義路五段7號"; latitude = 25.034; longitude = 121.5645 })
        try {
            val manager = Robolectric.buildActivity(UIInfoFavManager::class.java).setup().get()
            val rows = manager.findViewById<android.widget.ListView>(R.id.listView)
            rows.onItemLongClickListener.onItemLongClick(rows, null, 0, 0)
            assertReadable(manager, "台北101", "台北市信義區信義路五段7號")
        } finally {
            FavoritesManager.removeItemEverywhere(app, FavoritesManager.getInstance(app).getItem(id))
        }
    }

    @Test
    @Config(shadows = [LocationSearchTest.PlatformTabHost::class, LocationSearchTest.PlatformTabSpec::class])
    fun searchScreens() {
        // SRC-06: the town filter's names on its dark tiles.
        val town = Intent(app, UiCityTownFilterActivity::class.java).putExtra("CityIndexForSelectedTown", 1)
        assertReadable(Robolectric.buildActivity(UiCityTownFilterActivity::class.java, town).setup().get(), "全部鄉鎮市區")
        EngineStart.build()
        // SRC-12's category labels on the light ground; SRC-13: the nearby transit results' sub-category tabs, the first selected.
        val around = Robolectric.buildActivity(UiInfoSearchAroundActivity::class.java).setup().get()
        assertReadable(around, "旅遊住宿")
        around.findViewById<View>(R.id.imageTextTransit).performClick()
        assertReadable(Robolectric.buildActivity(UIInfoSearchKindResult::class.java, shadowOf(around).nextStartedActivity).setup().get(), "火車站", "機場")
        // SRC-02: the search tab's office entry on one line beside its icon (it broke as 回公 / 司); a viewed place in its
        // history with its name beside the distance (the address took the distance's place and squeezed the name out).
        Robolectric.buildActivity(UIInfoPOIInfo::class.java, UIMap.createIntent(app, UIInfoPOIInfo::class.java, null, PoiSearch.searchKeywordList("taipei 101").single(), false)).setup()
        val tab = Robolectric.buildActivity(UIInfoMain::class.java).setup().get()
        waitFor { bounds(tab, "Taipei 101")?.let { it.width() > 0 } == true }
        assertEquals(1, mutableListOf<TextLayoutResult>().also { ComposeScreen.nodes(tab).first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "回公司" } }.config[SemanticsActions.GetTextLayoutResult].action!!.invoke(it) }.single().lineCount)
        // SRC-10: the four coordinate tabs' names, each on one line.
        val location = Robolectric.buildActivity(UIInfoLocation::class.java, BaseContainerActivity.locationIntent(app)).setup().get()
        val tabs = location.findViewById<TabHost>(R.id.tabhost).tabWidget
        assertEquals(listOf(1, 1, 1, 1), (0 until tabs.tabCount).map { tabs.getChildTabViewAt(it).findViewById<TextView>(R.id.tab_label).lineCount })
        // A plain text view in the theme's default text colour (textColorTertiary, through TextAppearance.Small) on the light ground.
        assertReadable(location, app.getString(R.string.ui_name_info_location_search_wgs84deg))
        // SRC-03: a keyword's web results, the "更多結果" button on its image and the hint under it on the black ground.
        val keyword = Robolectric.buildActivity(FuzzySearchResultActivity::class.java).setup().get()
        fun type(text: String) = ComposeScreen.nodes(keyword).first { it.config.getOrNull(SemanticsActions.SetText) != null }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        fun until(text: String) = waitFor {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            ComposeScreen.nodes(keyword).firstOrNull { SemanticsActions.ScrollBy in it.config }?.let { it.config[SemanticsActions.ScrollBy].action!!(0f, 2000f) }
            ComposeScreen.texts(keyword).any { it.startsWith(text) }
        }
        // As FuzzySearchTest: a keyword no one knows offers the web search, after which a web keyword pages on.
        type("Qwertz")
        until("點此搜尋")
        ComposeScreen.tap(keyword, ComposeScreen.nodes(keyword).first { it.config.getOrNull(SemanticsProperties.Text).orEmpty().any { t -> t.startsWith("點此搜尋") } })
        until("很抱歉")
        type("Night Market")
        until("更多結果")
        // The rows can come after the loop's last scroll and leave the hint, the list's last row, part below the window: the list
        // jumps to that row (a scroll animates over frames) and is laid out, as a drawn frame would.
        ComposeScreen.nodes(keyword).first { SemanticsActions.ScrollToIndex in it.config }.let { it.config[SemanticsActions.ScrollToIndex].action!!(it.config[SemanticsProperties.CollectionInfo].rowCount - 1) }
        shadowOf(android.os.Looper.getMainLooper()).idle()
        ComposeScreen.layOut(keyword.window.decorView)
        assertReadable(keyword, "更多結果", "沒有您要查詢的地點嗎？點擊「更多結果」或輸入更多資訊（例如：「高雄市...」），以便我們給您更好的回饋。")
        // Pressed (a finger down on it), the label on the pressed image.
        val button = bounds(keyword, "更多結果")!!
        keyword.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, button.exactCenterX(), button.exactCenterY(), 0))
        assertReadable(keyword, "更多結果")
        // SRC-11: the "more search" title whole in its bar.
        val more = Robolectric.buildActivity(UiInfoSearchMoreActivity::class.java).setup().get()
        fun find(view: View): TextView? = if (view is TextView && view.text.toString() == more.title.toString()) view
            else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        assertEquals(0, find(more.window.decorView)!!.layout.getEllipsisCount(0))
    }
}
