/*
 * Stateless helpers for Car App Library screens. They build spannable text carrying a distance
 * span, CarIcons from bitmaps, POI results or places, list-size limits from the host's
 * ConstraintManager, a Flow of the car model, car hardware location listener registration, and
 * prebuilt alerts. Each helper looks up the car service it needs through the given CarContext at
 * call time, and none keeps state between calls. limitedItemCount builds on maxListItems. The
 * sensor register and unregister calls are meant to be paired with the same listener object.
 */
package app.dortatec

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.location.Location
import android.text.Spannable
import android.text.SpannableString
import androidx.annotation.DrawableRes
import androidx.car.app.CarContext
import androidx.car.app.constraints.ConstraintManager
import androidx.car.app.hardware.CarHardwareManager
import androidx.car.app.hardware.common.OnCarDataAvailableListener
import androidx.car.app.hardware.info.CarHardwareLocation
import androidx.car.app.hardware.info.CarSensors
import androidx.car.app.hardware.info.Model
import androidx.car.app.model.Action
import androidx.car.app.model.Alert
import androidx.car.app.model.AlertCallback
import androidx.car.app.model.CarColor
import androidx.car.app.model.CarIcon
import androidx.car.app.model.CarText
import androidx.core.graphics.drawable.IconCompat
import app.car.ext.DistanceSpanFactory
import app.car.screen.HovPresenter
import app.icon.RouteSearchUtils
import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.model.NDB_RESULT_MIX
import com.tortafen.model.PlaceInfo2
import com.tortafen.utility.FavoritesManager
import com.tortafen.utility.PoiListAdapter
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

object CarUiHelper {

    // ---------------------------------------------------------------------------
    // 地址格式化
    // ---------------------------------------------------------------------------

    /**
     * 將地址字串組合成 `"[address]  ·  "`，並於最後一個字元套用
     * DistanceSpanFactory 產生的距離 Span
     *
     * @param address 地址字串
     * @param distance 距離值
     * @return Spannable 物件，可直接設定到 Row 或 Text
     */
    fun addressWithDistanceSpan(address: String, distance: Double): SpannableString {
        // The span covers only the last character, a space. Example: address "A路1號" (4 chars)
        // gives a 9-char string with the span at [8, 9). An empty address still leaves a 5-char
        // string, so the range stays valid.
        val text = SpannableString("$address  ·  ")
        text.setSpan(
            DistanceSpanFactory.formatDistance(distance),
            text.length - 1,
            text.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        return text
    }

    fun toCarIcon(bitmap: Bitmap): CarIcon {
        return CarIcon.Builder(IconCompat.createWithBitmap(bitmap)).build()
    }

    /**
     * 取得依車機內容容量限制後可安全顯示的項目數量
     * @param itemList 原始資料
     * @return 實際應顯示的項目數
     */
    fun limitedItemCount(carContext: CarContext, itemList: MutableList<*>): Int {
        // An empty list returns 0 without asking the host. Otherwise the result is the smaller of
        // the list size and maxListItems. Example: 40 items against a host limit of 100, capped to
        // 30, gives 30.
        if (itemList.isEmpty()) return 0
        val maxItems = maxListItems(carContext)
        return if (itemList.size > maxItems) maxItems else itemList.size
    }

    /**
     * 將 POI 圖示轉換為 CarIcon
     */
    fun poiIcon(carContext: CarContext, mixType: NDB_RESULT_MIX?, poi: NDB_RESULT?): CarIcon? {
        // A null POI yields null instead of an icon, while a null mix type is passed on to the
        // conversion unchanged.
        if (poi == null) return null

        val imageType = 2
        val recentKeyword = RouteSearchUtils.SearchResultBuilder.convertWithSeq(mixType, poi, 0)
        val bitmap = PoiListAdapter.ImageHelper.loadIcon(carContext, recentKeyword, imageType)
        return CarIcon.Builder(IconCompat.createWithBitmap(bitmap)).build()
    }

    // ---------------------------------------------------------------------------
    // CarHardwareManager helpers
    // ---------------------------------------------------------------------------

    /**
     * 取得車輛資訊 Flow，取得失敗時送出 null
     */
    fun carModelFlow(carContext: CarContext): Flow<Model?> = callbackFlow {
        // Failing to get the hardware manager or to start the fetch emits a single null instead of
        // failing the flow. A successful model arrives later through the callback on the main
        // executor.
        try {
            carContext.getCarService(CarHardwareManager::class.java)
                .carInfo
                .fetchModel(carContext.mainExecutor) {
                    try {
                        trySend(it)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        trySend(null)
                    }
                }

        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            trySend(null)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            trySend(null)
        } catch (e: NullPointerException) {
            e.printStackTrace()
            trySend(null)
        } catch (e: Exception) {
            e.printStackTrace()
            trySend(null)
        }
        // The channel is never closed here, so awaitClose keeps the flow open until the collector
        // cancels. A plain collect therefore does not return on its own.
        awaitClose {}
    }

    /**
     * 取得目前車機內容容量限制，最多 30 筆
     *
     * @param contentType 內容類型常數（預設 CONTENT_LIMIT_TYPE_LIST）
     * @return 該類型允許顯示的最大項目數
     */
    fun maxListItems(
        carContext: CarContext,
        contentType: Int = ConstraintManager.CONTENT_LIMIT_TYPE_LIST
    ): Int {
        val constraintManager = carContext.getCarService(ConstraintManager::class.java)
        val maxLimit = constraintManager.getContentLimit(contentType)

        // Only the upper bound is enforced: values below 6 and values from 6 to 30 both return the
        // host value. The result is min(host limit, 30), so 4 stays 4 and 100 becomes 30.
        return if (maxLimit < 6) {
            maxLimit
        } else if (maxLimit > 30) {
            30  // 限制最大顯示筆數
        } else {
            maxLimit
        }
    }

    // ---------------------------------------------------------------------------
    // RouteResult2 span 格式化
    // ---------------------------------------------------------------------------

    /**
     * 將路線結果格式化為 Spannable
     *
     * 格式：`"  · [title · fare]"`，首字元套用距離格式化 Span
     *
     * @param routeResult 路線運算結果
     * @return Spannable 物件
     */
    fun routeSpan(routeResult: HovPresenter.RouteResult2): SpannableString {
        // Example: title "T" with fare "F" gives "  · T · F". Without a fare, the fare part and
        // its separator are left out.
        val titleText = if (routeResult.hasFare()) {
            "${routeResult.hovBannerTitleDecision} · ${routeResult.fareText}"
        } else {
            routeResult.hovBannerTitleDecision
        }

        val spannable = SpannableString("  · $titleText")
        // Unlike addressWithDistanceSpan, this span sits on the first character, the leading
        // space.
        spannable.setSpan(
            DistanceSpanFactory.formatDistance(routeResult.distance),
            0, 1,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        return spannable
    }

    /**
     * 取得 PlaceInfo2 的 CarIcon
     *
     * 將 PlaceInfo2 轉換為 ListItem 後委派給 PoiListAdapter 載入圖示。
     *
     * @param place 目的地資料
     * @return CarIcon 物件
     */
    fun routeIcon(carContext: CarContext, place: PlaceInfo2?): CarIcon {

        // A null place is passed to FavoritesManager.toListItem as is. loadIcon receives the same
        // type value as in poiIcon.
        val item = FavoritesManager.toListItem(place)
        val callBckType = 2
        val bitmap = PoiListAdapter.ImageHelper.loadIcon(carContext, item, callBckType)
        return CarIcon.Builder(IconCompat.createWithBitmap(bitmap)).build()
    }

    // ---------------------------------------------------------------------------
    // CarSensors helpers
    // ---------------------------------------------------------------------------

    object CarHardwareHelper {

        /**
         * 位置是否來自車機 GPS
         */
        val Location.isCarGpsLocation: Boolean get() = provider.startsWith("Car-GPS")

        /**
         * 向 CarSensors 註冊感測器監聽，失敗時僅印出例外
         *
         * @param listener 感測器資料監聽器
         */
        @SuppressLint("RestrictedApi")
        fun registerCarSensors(carContext: CarContext, listener: OnCarDataAvailableListener<CarHardwareLocation>) {
            // Registers at the fastest update rate, with callbacks on the main executor. Only the
            // three listed exception types are caught; any other exception reaches the caller.
            try {
                val carSensors = carContext.getCarService(CarHardwareManager::class.java).carSensors
                carSensors.addCarHardwareLocationListener(
                    CarSensors.UPDATE_RATE_FASTEST,
                    carContext.mainExecutor,
                    listener
                )
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }

        /**
         * 向 CarSensors 移除感測器監聽，失敗時僅印出例外
         */
        @SuppressLint("RestrictedApi")
        fun unregisterCarSensors(carContext: CarContext, listener: OnCarDataAvailableListener<CarHardwareLocation>) {
            try {
                val carSensors = carContext.getCarService(CarHardwareManager::class.java).carSensors
                // Pass the same listener object that was given to registerCarSensors.
                carSensors.removeCarHardwareLocationListener(listener)
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }

        /**
         * 判斷 Host 的 Car App API level 是否至少為 3
         */
        fun isHostApiAtLeast3(carContext: CarContext): Boolean {
            // carAppApiLevel is the level negotiated with the connected host, so the result can
            // differ between hosts for the same app.
            val carAppApiLevel = carContext.carAppApiLevel
            return carAppApiLevel >= 3
        }
    }

    // ---------------------------------------------------------------------------
    // AlertFactory — create_Alert 系列
    // ---------------------------------------------------------------------------

    object AlertFactory {
        /**
         * 建立單一按鈕的 Alert，按下按鈕或取消/關閉時分別呼叫對應回呼
         */
        fun createAlert(
            carContext: CarContext,
            id: Int,
            title: String,
            actionTitle: String,
            @DrawableRes drawableId: Int,
            duration: Long,
            onClickListener: () -> Unit,
            onDismissListener: () -> Unit
        ): Alert {
            // The icon is built from a drawable resource, and the single button has a blue
            // background.
            val drawable =
                CarIcon.Builder(IconCompat.createWithResource(carContext, drawableId)).build()

            val okButton = Action.Builder()
                .setTitle(actionTitle)
                .setOnClickListener { onClickListener() }
                .setBackgroundColor(CarColor.BLUE)
                .build()

            // Cancel, whatever its reason, and dismiss both call onDismissListener, so the caller
            // cannot tell them apart.
            return Alert.Builder(id, CarText.create(title), duration)
                .addAction(okButton)
                .setIcon(drawable)
                .setCallback(
                    object : AlertCallback {
                        override fun onCancel(reason: Int) = onDismissListener()
                        override fun onDismiss() = onDismissListener()
                    }
                )
                .build()
        }

        /**
         * 創建兩按鈕 Alert，讓使用者可選擇不同動作
         *
         * @param carContext CarContext 實例
         * @param id Alert 識別 ID
         * @param title 訊息內容
         * @param actionTitle1 第一個按鈕文字（主要動作）
         * @param actionTitle2 第二個按鈕文字（次要動作）
         * @param drawableId 圖示資源 ID
         * @param duration 顯示時間（毫秒）
         * @param onClickListener1 第一個按鈕的回呼
         * @param onClickListener2 第二個按鈕的回呼
         * @param onDismissListener 取消/關閉的回呼
         */
        fun createTwoActionAlert(
            carContext: CarContext,
            id: Int,
            title: String,
            actionTitle1: String,
            actionTitle2: String,
            @DrawableRes drawableId: Int,
            duration: Long,
            onClickListener1: () -> Unit,
            onClickListener2: () -> Unit,
            onDismissListener: () -> Unit
        ): Alert {
            val drawable =
                CarIcon.Builder(IconCompat.createWithResource(carContext, drawableId)).build()

            val action1 = Action.Builder()
                .setTitle(actionTitle1)
                .setOnClickListener { onClickListener1() }
                .setBackgroundColor(CarColor.BLUE)
                .build()

            // Only the first action gets the blue background; the second keeps the host's default
            // look.
            val action2 = Action.Builder()
                .setTitle(actionTitle2)
                .setOnClickListener { onClickListener2() }
                .build()

            // Actions are added first then second. As in createAlert, cancel and dismiss both go
            // to onDismissListener.
            return Alert.Builder(id, CarText.create(title), duration)
                .addAction(action1)
                .addAction(action2)
                .setIcon(drawable)
                .setCallback(
                    object : AlertCallback {
                        override fun onCancel(reason: Int) = onDismissListener()
                        override fun onDismiss() = onDismissListener()
                    }
                )
                .build()
        }
    }
}
