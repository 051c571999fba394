/*
 * Lets the user browse the vehicle mark icons of one vehicle type on a live map and apply one of
 * them. The type comes from the "car_type" extra, and the saved icon index is loaded into
 * currentIndex and pushed to the NaviSettings route plan values. The prev and next buttons, or a
 * horizontal swipe, move currentIndex within 0 until markCount and re-apply those values. Apply
 * stores the index in AppSettings and shows a dialog whose button depends on whether this type is
 * the one in use. Leaving by back or home returns RESULT_OK.
 */
package com.tortafen.ui.settings

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import androidx.activity.OnBackPressedCallback
import app.navi.guidance.RouteType
import app.navi.route.VehicleData
import app.navi.route.VehicleType
import app.navi.route.VehicleTypeManager
import app.navi2.NaviBridge
import app.navigation2.FileCounter
import com.tortafen.NaviKingApp
import com.tortafen.model.PlaceInfo2
import com.tortafen.naviking.telemetrics.R
import com.tortafen.navi.NaviSettings
import com.tortafen.ui.info.BaseMapFragment
import com.tortafen.ui.navi.MapViewActivity
import com.tortafen.utility.AppSettings

class UIPrefSettingMapChangeCarMark : BaseMapFragment() {

    override fun getLayoutResId() = R.layout.activity_change_car_mark

    override fun getPoiInfo(): PlaceInfo2? = null

    private var leftButton: ImageButton? = null
    private var rightButton: ImageButton? = null
    private var applyButton: Button? = null

    /**
     * Null until parseArgs resolves the extra, and every handler that needs it returns early while
     * it is null.
     */
    private var carType : VehicleType? = null
    /**
     * Number of selectable icons, counted from the model files of the vehicle's upload key. It
     * stays 0 when no vehicle data is found, which hides the next button.
     */
    private var markCount = 0
    /**
     * Zero-based index of the icon being previewed. Only the apply button saves it to AppSettings.
     */
    private var currentIndex = 0

    override fun initViews() {
        super.initViews()
        leftButton = findViewById(R.id.ImageButton_left)
        rightButton = findViewById(R.id.imageButton_right)
        applyButton = findViewById(R.id.button_apply)
    }

    override fun parseArgs(args: Bundle?) {
        if (intent == null) return

        // A missing extra yields 0, which is passed to VehicleType.fromValue like any other value.
        val carTypeIndex = intent.getIntExtra("car_type", 0)
        carType = VehicleType.Companion.fromValue(carTypeIndex)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, and onDestroy switches the same mode off again.
        setNavigationActive(true)
        super.onCreate(savedInstanceState)
        updateTitle()
        loadCarIndex()
        loadMarkCount()
        // Needs loadCarIndex and loadMarkCount to have run first, because visibility is computed
        // from currentIndex and markCount.
        updateNavButtons()
        registerBackCallback()
    }

    override fun onDestroy() {
        setNavigationActive(false)
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finishWithResultOk()
            }
        }

        // Returns true for every item, so super.onOptionsItemSelected is never consulted.
        return true
    }

    override fun onReady() {
        // 左鍵按下為返回前一個圖示
        leftButton?.setOnClickListener { onPrevClicked() }
        rightButton?.setOnClickListener { onNextClicked() }
        applyButton?.setOnClickListener { onApplyClicked() }
        // Treats a horizontal drag as a button press. Only one press happens per touch-down,
        // because swiping is cleared after the first press.
        mapView?.setOnTouchListener(object : View.OnTouchListener {
            private var downX = 0f
            private var lastX = 0f
            private var swiping = false
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        downX = event.x
                        swiping = true
                    }
                    MotionEvent.ACTION_MOVE -> {
                        if (swiping) {
                            lastX = event.x
                            // Example: a touch down at x=100 and a move to x=155 give 55 ≥ 50, so
                            // a finger moving right selects the previous icon. A move to x=40
                            // gives -60 and selects the next icon.
                            if (lastX - downX >= 50) { // swiping
                                leftButton?.performClick()
                                swiping = false
                            }
                            else if (lastX - downX <= -50) { // swiping
                                rightButton?.performClick()
                                swiping = false
                            }
                        }
                    }
                    MotionEvent.ACTION_UP -> {
                        swiping = false
                    }
                }
                return true
            }
        })
    }

    override fun onResume() {
        super.onResume()
        NaviBridge.setStandardView()
        NaviBridge.setCameraNormal()
        applyMapOffset()
        // Reloads the saved index on each resume, so an index that was browsed but not applied is
        // replaced by the stored one.
        loadCarIndex()
        updateNavButtons()
        NaviSettings.markAllReady()
    }

    override fun onMapTouchDown() {

    }

    override fun onMapResumed() {

    }

    private fun registerBackCallback() {
        // The callback is enabled from registration, so back always finishes with RESULT_OK, the
        // same as the home button.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                finishWithResultOk()
            }
        })
    }

    private fun finishWithResultOk() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun updateTitle() {
        val carType = getVehicleData()
        val title = if (carType == null) "" else getString(carType.settingTitleResId)
        setTitle(title)
    }

    private fun loadCarIndex() {
        carType?.let {
            currentIndex = AppSettings.VehicleSettings.getUserSelectedVehicleMarkIndex(this, it)
            // Pushes the loaded index into the route plan values, using the same call that prev
            // and next use while browsing.
            NaviSettings.RoutePlanSettings.applyRoutePlanValues(it.value, currentIndex)
        }
    }

    private fun persistCarIndex() {
        val carType = getVehicleData() ?: return
        // Stores the index under the current vehicle type, and is skipped when no VehicleData is
        // found.
        AppSettings.VehicleSettings.setUserSelectedVehicleMarkIndex(this, carType, currentIndex)
    }

    private fun loadMarkCount() {
        // 圖示數量依檔案數決定
        getVehicleData()?.let {
            markCount = FileCounter.countFilesExcluding(this, it.uploadKey.modelPath)
        }
    }

    private fun updateNavButtons() {
        // Example with markCount 3: index 0 hides left and shows right, index 1 shows both, and
        // index 2 hides right. INVISIBLE keeps the buttons' space in the layout.
        leftButton?.visibility = if (currentIndex - 1 >= 0) View.VISIBLE else View.INVISIBLE
        rightButton?.visibility = if (currentIndex + 1 < markCount) View.VISIBLE else View.INVISIBLE
    }

    // 目前車種對應的 VehicleData
    private fun getVehicleData(): VehicleData? {
        return carType?.let { VehicleTypeManager.findByUiType(it) }
    }

    // 取得車種名稱
    private fun getCarTypeName(carType: VehicleType) : String {
        return getString(VehicleTypeManager.findByUiType(carType).nameResId.value)
    }

    /**
     * >	點選 APPLY BUTTON 後顯示的車機圖示設定成功對話框。
     */
    private fun buildDoneDialog(carType: VehicleType): AlertDialog.Builder {
        // get car type name
        val carTypeName = getCarTypeName(carType)
        // check if car type is under use or not
        // user setting
        val curCompanionIndex = AppSettings.RouteTypeSettings.getRouteTypeIndex(
            this, RouteType.fromCode(NaviBridge.getGuideIndex()),
        )
        // The type counts as in use when the route type index stored for the engine's current
        // guide index equals this screen's vehicle type value.
        val isUnderUse = this@UIPrefSettingMapChangeCarMark.carType != null && curCompanionIndex == this@UIPrefSettingMapChangeCarMark.carType?.value

        // compose dialog message
        val dialog = AlertDialog.Builder(this).apply {
            setTitle(String.format(getString(R.string.car_mark_done), carTypeName))
        }

        // A type that is not in use gets a warning message and a button that keeps the current car
        // type. The type in use gets a button that opens the map view.
        if (!isUnderUse) addChangeWarning(dialog, carTypeName)
        else addViewButton(dialog)

        return dialog
    }

    /**
     * >	點選 VIEW BUTTON 檢視圖示效果
     */
    private fun addViewButton(builder: AlertDialog.Builder): AlertDialog.Builder {
        return builder.setPositiveButton(R.string.car_mark_view) { dialog, which ->
                openMapView()
            }
    }

    /**
     * 點選 NOT USE BUTTON 時保持原本設定。
     */
    private fun addChangeWarning(builder: AlertDialog.Builder, iconTypeName: String?): AlertDialog.Builder {
        return builder.setMessage(String.format(getString(R.string.car_mark_change_car_type_warning), iconTypeName))
            .setPositiveButton(R.string.car_mark_not_modify_car_type, onNotModifyClicked)
    }
    private fun openMapView() {
        val intent = MapViewActivity.createIntent(this, false)
        startActivity(intent)
    }

    /**
     * Has no body; the dialog still closes when its button is pressed.
     */
    private val onNotModifyClicked = DialogInterface.OnClickListener { dialog, which ->
    }

    private fun applyMapOffset() {
        // Returns early unless the application is a NaviKingApp with a non-null engine, then moves
        // the map centre by fixed offsets.
        val app = applicationContext as? NaviKingApp ?: return
        val engine = app.engineService?.engine ?: return
        NaviBridge.MapPick.setMapCenter(0f, -0.15f)
    }

    private fun setNavigationActive(isActive: Boolean) {
        val app = applicationContext as? NaviKingApp ?: return
        val engine = app.engineService?.engine ?: return
        NaviBridge.setDisplayCarMode(isActive)
    }


    companion object {
        /**
         * 取得 Activity Intent
         * @param context
         * @param vehicleData
         * @return
         */
        @JvmStatic
        fun createIntent(context: Context?, vehicleData: VehicleData): Intent {
            return Intent(context, UIPrefSettingMapChangeCarMark::class.java).apply {
                // Stores the vehicle's appIndex value, which parseArgs turns back into a
                // VehicleType.
                putExtra("car_type", vehicleData.appIndex.value)
            }
        }
    }

    private fun onPrevClicked() {
        val carType = carType ?: return
        // Checks the bound as well as relying on button visibility, because the swipe handler
        // presses the buttons programmatically.
        if (currentIndex - 1 < 0) return
        currentIndex -= 1
        saveMarkIndex(carType, currentIndex)
        updateNavButtons()
    }

    private fun onNextClicked() {
        val carType = carType ?: return
        // Caps the index at markCount - 1; for example, with 3 icons index 2 stays where it is.
        if (currentIndex + 1 >= markCount) return
        currentIndex += 1
        NaviSettings.RoutePlanSettings.applyRoutePlanValues(carType.value, currentIndex)
        updateNavButtons()
    }
    private fun onApplyClicked() {
        val carType = carType ?: return

        // Saves the index before the dialog opens, so it is stored whichever dialog button is
        // pressed.
        persistCarIndex()
        buildDoneDialog(carType).show()
    }

    private fun saveMarkIndex(carType: VehicleType, currentIndex: Int) {
        NaviSettings.RoutePlanSettings.applyRoutePlanValues(carType.value, currentIndex)
    }
}
