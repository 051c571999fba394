/*
 * Builds and runs the detail screen for a single place, from intent extras to rendered sections.
 * The companion's factories write extras that parseArgs reads back into fields and poiData,
 * running synchronous engine searches along the way; onCreate then resolves the ubcode, hands a
 * request to PoiInfoViewModel and sets icon, history and favorites. Rendering is driven only by
 * the view model's state flow: each emission is stored in poiState and spread over the view
 * groups, so click handlers and share text always read the latest state. One-off events come on a
 * second flow, and the add-favorite screen reports back through onActivityResult.
 */
package com.tortafen.ui.info

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.Button
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import identity.Result
import app.booking.BookingDetailViewHolder
import app.navi2.NaviBridge
import app.place.ActionCallback
import text.codes.CodeHelper
import com.bumptech.glide.Glide
import com.tortafen.NaviKingApp
import com.tortafen.engine.Engine
import com.tortafen.engine.model.KwPosition
import com.tortafen.engine.struct.MAP_MATCH_ONROAD_RESULT
import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.model.CouponData
import com.tortafen.model.Poi
import com.tortafen.model.NDB_RESULT_MIX
import com.tortafen.model.PhotoList
import com.tortafen.model.PlaceInfo2
import com.tortafen.model.RatingInfo
import com.tortafen.model.ReportType
import com.tortafen.model.ReviewsResult
import com.tortafen.navi.PoiSearch
import com.tortafen.naviking.telemetrics.R
import com.tortafen.service.EngineService
import com.tortafen.ui.ActionChangeListener
import com.tortafen.ui.UIMap
import com.tortafen.ui.buildMapsIntent
import com.tortafen.ui.trip.UiTripViewActivity
import com.tortafen.utility.AppUtils
import com.tortafen.utility.DialogFactory
import com.tortafen.utility.FavoritesManager
import com.tortafen.utility.IntentExtras
import com.tortafen.utility.MemberNavigationHelper
import favorites.FavoriteManager
import app.extensions.hasPermissionState
import app.extensions.isNotNullOrEmpty
import app.extensions.toPoiInfoFromEngine
import app.history.HistoryDatabase
import app.icon.BitmapIconLoader
import kotlin.math.roundToInt
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import app.license.PoiInfoRequest
import app.parking.PoiInfoViewModel
import app.ui.list.ReviewAdapter
import app.parse.FuzzySearchDetailResult
import group.tracking.GroupGaData
import app.trip.state.TripToPoiBundle
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Detail page for one place. The target may come from a fuzzy search result, a coupon, a trip, or
 * an engine lookup by ubcode; those inputs fill poiData, and the view model supplies everything
 * that is rendered.
 */
class UIInfoPOIInfo: PoiInfoBaseActivity(), ActionChangeListener {

    companion object {
        /**
         * Builds the launch intent for a fuzzy search pick. The target name falls back from name
         * to address to an empty string, so name null and address "X" gives "X". The web icon is
         * attached only when isPoi is true; null or false leaves no icon extra, and showPoiIcon or
         * buildIntent then choose one later.
         */
        fun getIntentFromAutoComplete(context: Context, detailResult: FuzzySearchDetailResult): Intent {
            val launchIntent = Intent(context, UIInfoPOIInfo::class.java)
            // The cast selects the Parcelable overload of putExtra, and parseArgs reads the value
            // back with getParcelable under the same key.
            launchIntent.putExtra("poiinfo_fuzzy_source", detailResult as Parcelable)
            launchIntent.putExtra("DataDisplayType", 1)
            launchIntent.putExtra("WGS84KwPostion", KwPosition(detailResult.lat, detailResult.lon))
            launchIntent.putExtra("WGS84TargetName", detailResult.name ?: detailResult.address ?: "")
            launchIntent.putExtra("CallingName", context.javaClass.name)

            if (detailResult.isPoi == true) {
                val bm = BitmapFactory.decodeResource(context.resources, FavoritesManager.webIconRes)
                IntentExtras.putIconExtra(launchIntent, bm)
            }

            return launchIntent
        }

        /**
         * Carries only the trip bundle and the trip flag. No position or name is set here, so the
         * target is found later through the bundle's ubCode, which getUbCode checks before every
         * other source.
         */
        fun createTripIntent(
            context: Context,
            bundle: TripToPoiBundle,
            activityClassName: String,
        ): Intent {
            val launchIntent = Intent(context, UIInfoPOIInfo::class.java).apply {
                putExtra("DataDisplayType", 3)
                putExtra("trip_to_poi", bundle)
                putExtra("isFromTrip", true)
            }
            return launchIntent
        }
    }

    /**
     * Recreated on each saveToHistory call, which runs on the IO dispatcher.
     */
    private var favoriteManager: FavoriteManager? = null

    /**
     * Set in parseArgs. When present, its ubCode takes precedence in getUbCode and it also feeds
     * the view model and the icon choice.
     */
    private var tripPoi: TripToPoiBundle? = null
    /**
     * Kept after parseArgs because later steps still read it: isWebPoi, createTargetSource,
     * buildPlaceInfoFromTarget and getUbCode.
     */
    private var fuzzyPoiInfo: FuzzySearchDetailResult? = null
    /**
     * Holds the search type last passed to openAddFavorite.
     */
    private var favoriteType = 0
    /**
     * Report category sent with reportPoi. showReportReviewDialog resets it each time, and the
     * radio buttons in that dialog change it.
     */
    private var reviewType: String = ReportType.TYPE_REPORT_REVIEW.value

    private var isFromTrip = false
    private var isFromGroup = false
    /**
     * Null until the first state arrives, so the first actionMenuMode is always applied. After
     * that, updateMenuState reapplies only when the value changes.
     */
    private var lastMenuState: Int? = null

    private val views = ViewHolders()

    private val viewModel: PoiInfoViewModel by viewModels()

    /**
     * Starts as the default state and is replaced on each emission. Until then, readers such as
     * openPhotoViewer or onAllCommentsClick see empty photos and null results and return early.
     */
    private var poiState = PoiInfoViewModel.PoiInfoUiState()

    /**
     * Groups lateinit view references by section. The init functions fill them in initViews, and
     * Kotlin throws if any is read before that.
     */
    private class ViewHolders {
        val loadingViews = LoadingViews()
        val poiViews = PoiViews()
        val couponViews = CouponViews()
        val pictureViews = PictureViews()
        val trafficViews = TrafficViews()

        class LoadingViews {
            lateinit var loadingGroup: LinearLayout
        }

        class PoiViews {
            lateinit var poiName: TextView
            lateinit var categoryName: TextView
            lateinit var iconView: ImageView
            lateinit var ratingBar: RatingBar
            lateinit var rateCount: TextView
            lateinit var phoneNumberLayout: LinearLayout
            lateinit var phoneNumber: Button
            lateinit var openType: TextView
            lateinit var viewMapAddress: Button
            lateinit var btnStreetView: Button
        }

        class CouponViews {
            lateinit var group: LinearLayout
            lateinit var image: ImageView
            lateinit var tag: ImageView
            lateinit var name: TextView
            lateinit var divider: View
            lateinit var title: TextView
            lateinit var marketingTitle: TextView
            lateinit var money: TextView
            lateinit var time: TextView
        }

        class PictureViews {
            lateinit var pictureButton: Button
            lateinit var reviewButton: Button
            lateinit var reviewListGroup: LinearLayout
            lateinit var pictureScrollView: HorizontalScrollView
            lateinit var pictureDivLine: ImageView
        }

        // Each value TextView pairs with the TableRow that renderRow shows or hides. The URL and
        // booking rows are handled separately.
        class TrafficViews {
            lateinit var trafficLayout: LinearLayout
            lateinit var trafficText: TextView
            lateinit var trafficIcon: ImageView
            lateinit var table: TableLayout
            lateinit var moreDivider: ImageView
            lateinit var endDivider: ImageView

            lateinit var time: TextView
            lateinit var restTime: TextView
            lateinit var creditCard: TextView
            lateinit var url: TextView
            lateinit var intro: TextView
            lateinit var trafficGuide: TextView
            lateinit var other: TextView
            lateinit var parkingFee: TextView
            lateinit var parkingNote: TextView
            lateinit var gasType: TextView
            lateinit var gasService: TextView
            lateinit var gasSelf: TextView
            lateinit var gasBusiness: TextView

            lateinit var rowTime: TableRow
            lateinit var rowRestTime: TableRow
            lateinit var rowCredit: TableRow
            lateinit var rowUrl: TableRow
            lateinit var rowIntro: TableRow
            lateinit var rowTrafficGuide: TableRow
            lateinit var rowOther: TableRow
            lateinit var rowParkingFee: TableRow
            lateinit var rowParkingNote: TableRow
            lateinit var rowGasType: TableRow
            lateinit var rowGasService: TableRow
            lateinit var rowGasSelf: TableRow
            lateinit var rowGasBusiness: TableRow
            lateinit var rowBookingInfo: TableRow
        }
    }
	
	override fun getLayoutResId(): Int = R.layout.info_poi_info

    fun getGaScreenName(): String? = null

    /**
     * super.initViews runs first, then each section binds its views.
     */
    override fun initViews() {
        super.initViews()

        initLoadingViews()
        initPoiViews()
        initCouponViews()
        initPictureViews()
        initTrafficViews()
    }

    private fun initLoadingViews() {
        views.loadingViews.run {
            loadingGroup = findViewById(R.id.progress_with_text)
        }
    }

    private fun initPoiViews() {
        views.poiViews.run {
            poiName = findViewById(R.id.poi_name)
            categoryName = findViewById(R.id.poi_category)
            iconView = findViewById(R.id.poi_icon)
            ratingBar = findViewById(R.id.poi_ratingbar)
            rateCount = findViewById(R.id.poi_rate_count)
            phoneNumber = findViewById(R.id.poi_phone_number)
            phoneNumberLayout = findViewById(R.id.poi_phone_number_lay)
            openType = findViewById(R.id.open_type_tv)
            viewMapAddress = findViewById(R.id.poi_address)
            btnStreetView = findViewById(R.id.poi_street_view)
        }
    }

    private fun initCouponViews() {
        views.couponViews.run {
            group = findViewById(R.id.poi_info_coupon_group)
            image = findViewById(R.id.poi_coupon_image)
            tag = findViewById(R.id.poi_coupon_tag)
            name = findViewById(R.id.poi_coupon_name)
            divider = findViewById(R.id.poi_coupon_line)
            title = findViewById(R.id.poi_coupon_title)
            marketingTitle = findViewById(R.id.poi_coupon_marketing_title)
            money = findViewById(R.id.poi_coupon_money)
            time = findViewById(R.id.poi_coupon_time)
        }
    }

    private fun initPictureViews() {
        views.pictureViews.run {
            pictureButton = findViewById(R.id.btn_pic)
            reviewButton = findViewById(R.id.btn_review)
            reviewListGroup = findViewById(R.id.review_group)
            pictureScrollView = findViewById(R.id.more_picture_group)
            pictureDivLine = findViewById(R.id.picture_div_line)
        }
    }

    private fun initTrafficViews() {
        views.trafficViews.run {
            trafficLayout = findViewById(R.id.poi_traffic_lay)
            trafficText = findViewById(R.id.poi_traffic_tv)
            trafficIcon = findViewById(R.id.poi_traffic_iv)
            table = findViewById(R.id.poi_detail)

            time = findViewById(R.id.detail_time)
            restTime = findViewById(R.id.detail_rest_time)
            creditCard = findViewById(R.id.detail_credit_card_info)
            url = findViewById(R.id.detail_url)
            intro = findViewById(R.id.detail_intro)
            trafficGuide = findViewById(R.id.detail_traffic_guide)
            other = findViewById(R.id.detail_other)
            gasType = findViewById(R.id.detail_gas_type)
            gasService = findViewById(R.id.detail_gas_service)
            gasSelf = findViewById(R.id.detail_gas_self)
            gasBusiness = findViewById(R.id.detail_gas_business)
            parkingFee = findViewById(R.id.detail_parking_fee)
            parkingNote = findViewById(R.id.detail_parking_note)

            rowTime = findViewById(R.id.detail_tablerow_time)
            rowRestTime = findViewById(R.id.detail_tablerow_rest_time)
            rowCredit = findViewById(R.id.detail_tablerow_credit)
            rowUrl = findViewById(R.id.detail_tablerow_url)
            rowIntro = findViewById(R.id.detail_tablerow_intro)
            rowTrafficGuide = findViewById(R.id.detail_tablerow_traffic_guide)
            rowOther = findViewById(R.id.detail_tablerow_other)
            rowGasType = findViewById(R.id.detail_tablerow_gas_type)
            rowGasService = findViewById(R.id.detail_tablerow_gas_service)
            rowGasSelf = findViewById(R.id.detail_tablerow_gas_self)
            rowGasBusiness = findViewById(R.id.detail_tablerow_gas_business)
            rowParkingFee = findViewById(R.id.detail_tablerow_parking_fee)
            rowParkingNote = findViewById(R.id.detail_tablerow_parking_note)
            rowBookingInfo = findViewById(R.id.detail_tablerow_booking)

            moreDivider = findViewById(R.id.more_div_line)
            endDivider = findViewById(R.id.div_line_more_end)
        }
    }

    /**
     * Only wires the listeners. The handlers read poiState and the views at click time, so they
     * always act on the latest rendered state.
     */
    override fun onReady() {
        super.onReady()

        views.pictureViews.pictureButton.setOnClickListener {
            onPicButtonClick()
        }

        views.couponViews.group.setOnClickListener {
            onCouponClick()
        }

        views.poiViews.run {
            phoneNumber.setOnClickListener {
                onPhoneClick()
            }
            viewMapAddress.setOnClickListener {
                onAddressClick()
            }
            btnStreetView.setOnClickListener {
                onStreetViewClick()
            }
        }

        views.pictureViews.reviewButton.setOnClickListener {
            onAllCommentsClick()
        }

        views.poiViews.poiName.setOnLongClickListener {
            onTitleLongClick()
        }
    }

    /**
     * Refreshes the favorite button on every return, so changes made on other screens, such as the
     * add-favorite screen, show up here.
     */
    override fun onResume() {
        super.onResume()
        updateFavButton(addFavoriteButton)
    }

    /**
     * Runs the engine lookups synchronously while reading the extras. Coupon position and name are
     * written before applyFuzzyResult. When both a coupon and a fuzzy result are present and the
     * fuzzy lookup finds nothing, the fuzzy coordinates and name overwrite the coupon's. A fuzzy
     * hit leaves them unchanged.
     */
    override fun parseArgs(bundle: Bundle?) {
        super.parseArgs(bundle)

        if (bundle != null) {
            // A missing key stores an empty string. When prefs is null the line is skipped.
            prefs?.customName = bundle.getString("FavItemName", "")

            fuzzyPoiInfo = bundle.getParcelable<FuzzySearchDetailResult?>("poiinfo_fuzzy_source")

            poiData.couponPoiInfo = bundle.getParcelable<Poi?>("poiinfo_coupon_poi_info")
            poiData.couponPoiInfo?.let { couponInfo ->
                val position = couponInfo.position
                val targetName = couponInfo.name
                poiData.wgs84Position = position
                poiData.wgs84TargetName = targetName
            }

            fuzzyPoiInfo?.run {
                applyFuzzyResult(this)
            }

            tripPoi = bundle.getParcelable("trip_to_poi")
            tripPoi?.run {
                // Passes the trip's category and bundle to setMapController.
                setMapController(GroupGaData(this.category, this.bundle))
            }
            isFromTrip = bundle.getBoolean("isFromTrip")
            isFromGroup = bundle.getBoolean("isFromGroup")

            // A missing key reads as false, so the parking button stays visible unless the extra
            // is explicitly true.
            if (bundle.getBoolean("hide_parking_btn")) {
                parkingLotButton?.visibility = View.GONE
            }
        }
    }

    /**
     * Builds the multi-line text used when sharing. It always contains the name and address lines.
     * A rating line appears only when reviewsCount is above 0, for example 4.6 rounds to "5" in
     * the share_rating format. The phone line (engine data only) and the local URL appear only
     * when non-empty.
     */
    override fun getPoiAddress(): String {
        return StringBuilder().apply {
            append(getDisplayName()).append("\n")

            val reviewAvgValue = poiState.poiInfoResult

            // The elvis operator binds tighter than the comparison, so a null result counts as 0
            // reviews and skips the rating line.
            if (reviewAvgValue?.reviewsCount ?: 0 > 0) {
                append(
                    getString(R.string.share_rating)
                        .format(reviewAvgValue?.ratingValue!!.roundToInt().toString()) + "\n"
                )
            }
            getPhoneNumber().takeIf { it.isNotEmpty() }?.let { append(it).append("\n") }
            append(getAddressText().orEmpty()).append("\n")
            poiState.poiDetailResult?.localKingUrl?.takeIf { it.isNotEmpty() }?.let {
                append(it).append("\n")
            }
        }.toString()
    }

    fun getShareTitle(): String {
        return getDisplayName().orEmpty()
    }

    /**
     * A target name means a plain position, so a map intent is returned. Otherwise the base intent
     * is extended. The cached icon is used if showPoiIcon set one; if not, a resource is picked in
     * the same order showPoiIcon uses. The view-model result and the ubcode (empty when null) are
     * added. A null base intent yields null.
     */
    override fun buildIntent(): Intent? {
        return when (hasTargetName()) {
            true -> createPositionMapIntent()
            else -> {
                super.buildIntent()?.apply {
                    if (icon == null) {
                        val poiIconId = when {
                            iconDisplayType > 0 -> iconDisplayType
                            isWebPoi() -> FavoritesManager.webIconRes
                            hasSelectedPoi() -> R.drawable.icon_search_axis
                            else -> R.drawable.poi_cat_car
                        }
                        IntentExtras.putIconExtra(this, BitmapFactory.decodeResource(resources, poiIconId))
                    }
                    putExtra("mPoiInfoResult", poiState.poiInfoResult)
                    putExtra("mUbcode", getUbCode().orEmpty())
                }
            }
        }
    }

    /**
     * Treated as a web place in two cases: the user selected a place that came from a fuzzy result
     * flagged isPoi, or engine data exists but its body has no ubcode.
     */
    private fun isWebPoi(): Boolean {
        val ndbMixResult = poiData.ndbMixResult
        val poiBodyInfo = ndbMixResult?.mPOIBodyInfo
        if (hasSelectedPoi() && fuzzyPoiInfo?.isPoi == true) {
            return true
        }

        if (hasMixResult() && poiBodyInfo != null && poiBodyInfo.ubcode.isNullOrEmpty()) {
            return true
        }

        return false
    }

    /**
     * Always uses the axis icon and the display name, with the WGS84 position from poiData.
     */
    private fun createPositionMapIntent(): Intent {
        val bm = BitmapFactory.decodeResource(resources, R.drawable.icon_search_axis)
        val position = poiData.wgs84Position
        val fullAddress = getDisplayName()

        return PoiInfoActivity2.IntentFactory.createFromPosition(
            this,
            UIMap::class.java,
            position,
            fullAddress,
            0,
            false
        ).also { intent ->
            IntentExtras.putIconExtra(intent, bm)
        }
    }

    /**
     * Resolves the code in a fixed order: trip, coupon, fuzzy result, view-model result, then
     * engine body. The trip and coupon values are returned whenever they are non-null, even if
     * empty; the fuzzy and view-model values are skipped when empty. During onCreate poiState
     * still holds defaults, so only the other sources can answer. The engine body's value may
     * itself be null.
     */
    override fun getUbCode(): String? {
        tripPoi?.ubCode?.let {
            return it
        }
        poiData.couponPoiInfo?.uniqueKey?.let {
            return it
        }
        fuzzyPoiInfo?.ubCode?.let {
            if (it.isNotEmpty()) {
                return it
            }
        }
        poiState.poiInfoResult?.uniqueKey?.let {
            if (it.isNotEmpty()) {
                return it
            }
        }
        poiData.ndbMixResult?.let {
            val bodyInfo = it.mPOIBodyInfo
            if (hasMixResult() && bodyInfo != null) {
                return bodyInfo.ubcode
            }
        }
        return ""
    }

    /**
     * The view model answers with an event that PoiReportEventEmitter handles.
     */
    override fun onReportRequested() {
        viewModel.openReportPage()
    }

    /**
     * Depends on getUbCode, so the answer can change once poiState carries a result with a
     * uniqueKey.
     */
    override fun hasExtraMenu(): Boolean {
        return !getUbCode().isNullOrEmpty()
    }

    /**
     * The view model only receives whether the action result was a success.
     */
    override fun onActionChanged(changed: Boolean, action: Result<*>?) {
        viewModel.updateActionState(changed, action is Result.Success)
    }

    /**
     * When hasPermissionState() is true the menu options are left as they are.
     */
    private fun applyMenuState(bits: Int) {
        when {
            hasPermissionState() -> Unit
            else -> setMenuOptions(bits)
        }
    }

    /**
     * Picks the first icon available: the cached bitmap, a positive iconDisplayType resource, an
     * engine-loaded bitmap, then a resource fallback. Example: a trip target with no engine match
     * and no selected place gets the axis icon, because tripPoi is non-null.
     */
    protected fun showPoiIcon() {
        icon?.let {
            setIconBitmap(it)
            return
        }

        if (iconDisplayType > 0) {
            setIconResource(iconDisplayType)
            return
        }

        // loadTargetIcon may run an engine search and fill poiData as a side effect. The bitmap
        // is cached so later calls skip the lookup.
        loadTargetIcon()?.let {
            icon = it
            setIconBitmap(it)
            return
        }

        when {
            isWebPoi() -> setIconResource(FavoritesManager.webIconRes)
            tripPoi == null && !hasSelectedPoi() -> setIconResource(R.drawable.poi_cat_car)
            else -> setIconResource(R.drawable.icon_search_axis)
        }
    }

    fun initExtraViews() {
    }

    /**
     * Order matters. The ubcode lookup fills poiData before createTargetSource reads it.
     * showPoiIcon may fill it further before saveHistory captures ndbResult. autoAddFavorite runs
     * last, once all target data is resolved.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Collection starts here but repeatOnLifecycle only collects while the activity is at
        // least STARTED, so rendering happens from onStart onward and restarts after each stop.
        observeViewModel()
        label = getString(R.string.ga_category_poi_page_empty)

        loadResultFromUbCode()

        setListener(this)
        loadFromBundle(tripPoi)

        // Initial menu bits applied before the view model reports its own actionMenuMode.
        // lastMenuState stays null, so the first emission still applies its own mode.
        applyMenuState(32)

        initExtraViews()

        // The request is null when there is neither engine data nor a fuzzy result, as with a
        // coupon or trip target whose code found no engine match.
        viewModel.initialize(
            createTargetSource(),
            poiData.couponPoiInfo,
            tripPoi,
            isFromTrip,
            isFromGroup,
        )
        showPoiIcon()
        saveHistory()
        autoAddFavorite()
    }

    /**
     * Copies each row state into its row. Booking details are bound again on every emission, and
     * any tap on them asks for confirmation before leaving the app. Traffic status comes last.
     */
    private fun renderDetail(detailUiState: PoiInfoViewModel.PoiDetailUiState) {
        val trafficViews = views.trafficViews

        trafficViews.table.visibility = if (detailUiState.showSection) View.VISIBLE else View.GONE
        trafficViews.moreDivider.visibility = if (detailUiState.showMoreDivider) View.VISIBLE else View.GONE
        trafficViews.endDivider.visibility = if (detailUiState.showEndDivider) View.VISIBLE else View.GONE

        renderRow(detailUiState.timeRow, trafficViews.rowTime, trafficViews.time)
        renderRow(detailUiState.restTimeRow, trafficViews.rowRestTime, trafficViews.restTime)
        renderRow(detailUiState.creditCardRow, trafficViews.rowCredit, trafficViews.creditCard)
        renderRow(detailUiState.introRow, trafficViews.rowIntro, trafficViews.intro)
        renderRow(detailUiState.trafficGuideRow, trafficViews.rowTrafficGuide, trafficViews.trafficGuide)
        renderRow(detailUiState.otherRow, trafficViews.rowOther, trafficViews.other)
        renderRow(detailUiState.parkingFeeRow, trafficViews.rowParkingFee, trafficViews.parkingFee)
        renderRow(detailUiState.parkingNoteRow, trafficViews.rowParkingNote, trafficViews.parkingNote)
        renderRow(detailUiState.gasTypeRow, trafficViews.rowGasType, trafficViews.gasType)
        renderRow(detailUiState.gasServiceRow, trafficViews.rowGasService, trafficViews.gasService)
        renderRow(detailUiState.gasSelfRow, trafficViews.rowGasSelf, trafficViews.gasSelf)
        renderRow(detailUiState.gasBusinessRow, trafficViews.rowGasBusiness, trafficViews.gasBusiness)
        renderUrlRow(detailUiState.urlRow)

        // Both the flag and a non-null bookingInfo are required; otherwise the row is hidden.
        if (detailUiState.showBooking && detailUiState.bookingInfo != null) {
            trafficViews.rowBookingInfo.visibility = View.VISIBLE
            BookingDetailViewHolder(trafficViews.rowBookingInfo).bind(this, detailUiState.bookingInfo) {
                DialogFactory.createLeaveBrowserDialog(this) { _, _ ->
                    openBooking(detailUiState.bookingInfo)
                }.show()
            }
        } else {
            trafficViews.rowBookingInfo.visibility = View.GONE
        }

        showTrafficStatus(detailUiState.congestionLevel)
    }

    /**
     * Text is set even when the row is hidden, so the view never keeps a value from an earlier
     * state.
     */
    private fun renderRow(rowUiState: PoiInfoViewModel.PoiDetailRowUiState, row: TableRow, valueView: TextView) {
        row.visibility = if (rowUiState.show) View.VISIBLE else View.GONE
        valueView.text = rowUiState.text
    }

    /**
     * The underline flag is OR-ed in, so repeating it on each emission changes nothing. The
     * listener is removed when the row is hidden, so a stale URL cannot be opened.
     */
    private fun renderUrlRow(rowUiState: PoiInfoViewModel.PoiDetailRowUiState) {
        views.trafficViews.rowUrl.visibility = if (rowUiState.show) View.VISIBLE else View.GONE
        views.trafficViews.url.text = rowUiState.text
        views.trafficViews.url.paint.flags = views.trafficViews.url.paint.flags or Paint.UNDERLINE_TEXT_FLAG

        when {
            rowUiState.show -> {
                views.trafficViews.url.setOnClickListener {
                    DialogFactory.createLeaveBrowserDialog(this) { _, _ ->
                        openUrl(rowUiState)
                    }.show()
                }
            }
            else -> views.trafficViews.url.setOnClickListener(null)
        }
    }

    /**
     * The row text itself is parsed as the URI; no scheme is added.
     */
    private fun openUrl(rowUiState: PoiInfoViewModel.PoiDetailRowUiState) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(rowUiState.text)
        startActivity(intent)
    }

    /**
     * Level 0 hides the section, 1 and 2 pick their own text and icon, and every other value, such
     * as 3 or -1, shows the congestion text.
     */
    private fun showTrafficStatus(congestionLevel: Int) {
        when (congestionLevel) {
            0 -> views.trafficViews.trafficLayout.visibility = View.GONE
            else -> {
                views.trafficViews.trafficLayout.visibility = View.VISIBLE
                when (congestionLevel) {
                    1 -> {
                        views.trafficViews.trafficText.text = getString(R.string.traffic_status_smooth)
                        views.trafficViews.trafficIcon.setImageResource(R.drawable.trafficjam_00)
                    }
                    2 -> {
                        views.trafficViews.trafficText.text = getString(R.string.traffic_status_more)
                        views.trafficViews.trafficIcon.setImageResource(R.drawable.trafficjam_01)
                    }
                    else -> {
                        views.trafficViews.trafficText.text = getString(R.string.traffic_status_congestion)
                        views.trafficViews.trafficIcon.setImageResource(R.drawable.trafficjam_02)
                    }
                }
            }
        }
    }

    /**
     * State and events are collected in separate coroutines, so handling an event does not wait on
     * the state collection, and each follows the lifecycle on its own.
     */
    private fun observeViewModel() {
        val uiState = viewModel.uiState
        lifecycleScope.launch {
            repeatPoiStateOnLifecycle(this@UIInfoPOIInfo, Lifecycle.State.STARTED, uiState)
        }

        val eventFlow = viewModel.eventFlow
        lifecycleScope.launch {
            repeatPoiReportOnLifecycle(this@UIInfoPOIInfo, Lifecycle.State.STARTED, eventFlow)
        }
    }

    private suspend fun repeatPoiStateOnLifecycle(
        lifecycleOwner: LifecycleOwner,
        state: Lifecycle.State,
        flow: Flow<PoiInfoViewModel.PoiInfoUiState>,
    ) {
        lifecycleOwner.repeatOnLifecycle(state) {
            // Each time the lifecycle re-enters STARTED, a new PoiStateEmitter starts collecting.
            flow.collect(PoiStateEmitter())
        }
    }
    private suspend fun repeatPoiReportOnLifecycle(
        lifecycleOwner: LifecycleOwner,
        state: Lifecycle.State,
        flow: Flow<PoiInfoViewModel.PoiInfoEvent>,
    ) {
        lifecycleOwner.repeatOnLifecycle(state) {
            flow.collect(PoiReportEventEmitter())
        }
    }

    /**
     * Stores the state first so that anything triggered during rendering reads the new values.
     * Order matters. renderCoupon can show the coupon group and renderDetail sets the table, so
     * while isLoading is true onSectionEvent(200) hides the coupon group and picture strip after
     * they were rendered. renderDetail then sets the table and divider again from the detail
     * state.
     */
    private inner class PoiStateEmitter() : FlowCollector<PoiInfoViewModel.PoiInfoUiState> {
        override suspend fun emit(value: PoiInfoViewModel.PoiInfoUiState) {
            poiState = value
            renderContent(value.poiInfoContent)
            renderHeader(value.header)
            renderReview(value.review)
            renderPhoto(value.photo)
            renderCoupon(value.coupon)
            updateMenuState(value.actionMenuMode)
            if (value.isLoading) {
                onSectionEvent(200)
            } else {
                onSectionEvent(201)
            }
            renderDetail(value.detail)
        }
    }

    /**
     * Maps each one-off event to a single UI action: opening the report page in the in-app
     * browser, a short toast, or the self-report dialog.
     */
    private inner class PoiReportEventEmitter() : FlowCollector<PoiInfoViewModel.PoiInfoEvent> {
        override suspend fun emit(value: PoiInfoViewModel.PoiInfoEvent) {
            when (value) {
                is PoiInfoViewModel.PoiInfoEvent.OpenReportBrowser -> startActivity(
                    UIBrowser.newIntent(
                        this@UIInfoPOIInfo,
                        getString(R.string.info_report_problem),
                        value.url,
                        false,
                        false,
                    ),
                )

                is PoiInfoViewModel.PoiInfoEvent.ShowToast -> {
                    Toast.makeText(this@UIInfoPOIInfo, getString(value.messageResId), Toast.LENGTH_SHORT).show()
                }

                is PoiInfoViewModel.PoiInfoEvent.ShowSelfReportDialog -> {
                    showSelfReportDialog()
                }
            }
        }
    }

    /**
     * Code 200 hides the coupon group, detail table, divider and picture strip but does not show
     * the loading group. Code 201 hides only the loading group. Other codes do nothing.
     */
    fun onSectionEvent(code: Int) {
        when (code) {
            200 -> {
                views.couponViews.group.visibility = View.GONE
                views.trafficViews.table.visibility = View.GONE
                views.trafficViews.moreDivider.visibility = View.GONE
                views.pictureViews.pictureScrollView.visibility = View.GONE
            }
            201 -> views.loadingViews.loadingGroup.visibility = View.GONE
        }
    }

    /**
     * Hiding the phone layout also hides the open-type text and phone button inside it. The phone
     * button is made INVISIBLE rather than GONE, so it keeps its space. renderHeader runs next and
     * calls updatePhoneVisibility, so the final button visibility and text come from the header's
     * telephone.
     */
    private fun renderContent(contentUiState: PoiInfoViewModel.PoiInfoContentUiState) {
        views.poiViews.ratingBar.rating = contentUiState.rating
        views.poiViews.rateCount.text = contentUiState.reviewCountText

        if (contentUiState.showCouponContent) {
            // renderCoupon runs later in the same emission and sets this title again whenever the
            // coupon section is shown.
            views.couponViews.title.visibility = View.VISIBLE
            views.couponViews.title.text = contentUiState.couponContent
        } else {
            views.couponViews.title.visibility = View.GONE
        }

        if (!contentUiState.showPhoneNumberLayout) {
            views.poiViews.phoneNumberLayout.visibility = View.GONE
        } else {
            views.poiViews.phoneNumberLayout.visibility = View.VISIBLE
            if (contentUiState.showOpenType) {
                views.poiViews.openType.text = contentUiState.openTypeText
                views.poiViews.openType.visibility = View.VISIBLE
            } else {
                views.poiViews.openType.visibility = View.GONE
            }

            if (!contentUiState.showPhoneNumberButton) {
                views.poiViews.phoneNumber.visibility = View.INVISIBLE
            } else {
                views.poiViews.phoneNumber.visibility = View.VISIBLE
                views.poiViews.phoneNumber.text = contentUiState.phoneNumber
            }
        }
    }

    /**
     * Runs after renderContent, so the telephone set here replaces the phone text set there.
     */
    private fun renderHeader(place: PoiInfoViewModel.PoiInfoHeaderUiState) {
        views.poiViews.run {
            poiName.text = place.name
            viewMapAddress.text = place.address
            phoneNumber.text = place.telephone
            categoryName.text = place.categoryName

            updatePhoneVisibility(place.telephone)

            //For Favorite
            applyFavoriteTitle()
        }
    }

    /**
     * Applies only when the caller was one of the two favorite screens. A non-empty custom name
     * replaces the header name that renderHeader just set, and since this runs on every emission,
     * the custom name stays in place.
     */
    private fun applyFavoriteTitle() {
        if (isCallerClass(UIInfoFav::class.java) || isCallerClass(UIInfoFavTag::class.java)) {
            setTitle(R.string.ui_name_info_myfav)

            prefs?.customName.let {
                if (it != null) {
                    if (it.isNotEmpty()) {
                        views.poiViews.poiName.text = it
                        updateFavButton(addFavoriteButton)
                    }
                }
            }
        }
    }

    /**
     * When the section is hidden, nothing else is touched. Otherwise each child is set and the
     * group is made visible last. The tag needs both its flag and a non-null resource id. The
     * image is loaded only when showImage is set, with a placeholder shown meanwhile.
     */
    private fun renderCoupon(uiState: PoiInfoViewModel.PoiCouponUiState) {
        if (!uiState.showSection) {
            views.couponViews.group.visibility = View.GONE
            return
        }

        if (uiState.showImage) {
            Glide.with(this)
                .load(uiState.imageUrl)
                .placeholder(R.drawable.coupon_pic_default)
                .into(views.couponViews.image)
        }

        when {
            uiState.showTitle -> {
                views.couponViews.title.text = uiState.title
                views.couponViews.title.visibility = View.VISIBLE
            }
            else -> views.couponViews.title.visibility = View.GONE
        }

        when {
            uiState.showMarketingTitle -> {
                views.couponViews.marketingTitle.text = uiState.marketingTitle
                views.couponViews.marketingTitle.visibility = View.VISIBLE
            }
            else -> views.couponViews.marketingTitle.visibility = View.GONE
        }

        when {
            uiState.showPriceMessage -> {
                views.couponViews.money.text = uiState.priceMessage
                views.couponViews.money.visibility = View.VISIBLE
            }
            else -> views.couponViews.money.visibility = View.GONE
        }

        when {
            uiState.showName -> {
                views.couponViews.name.text = uiState.name
                views.couponViews.name.visibility = View.VISIBLE
            }
            else -> views.couponViews.name.visibility = View.GONE
        }

        views.couponViews.divider.visibility = if (uiState.showDivider) View.VISIBLE else View.GONE

        when {
            uiState.showCouponTag && uiState.couponTagResId != null -> {
                views.couponViews.tag.setImageResource(uiState.couponTagResId)
                views.couponViews.tag.visibility = View.VISIBLE
            }
            else -> views.couponViews.tag.visibility = View.GONE
        }

        views.couponViews.time.text = uiState.timeText
        views.couponViews.group.visibility = View.VISIBLE
    }

    /**
     * A hidden section also clears the loaded thumbnails and their listeners, so a later showing
     * starts from empty children.
     */
    private fun renderPhoto(uiState: PoiInfoViewModel.PoiPhotoUiState) {
        if (!uiState.showSection) {
            views.pictureViews.pictureButton.visibility = View.GONE
            views.pictureViews.pictureScrollView.visibility = View.GONE
            views.pictureViews.pictureDivLine.visibility = View.GONE
            clearPhotos()
            return
        }

        views.pictureViews.pictureButton.visibility = View.VISIBLE
        views.pictureViews.pictureScrollView.visibility = View.VISIBLE
        views.pictureViews.pictureDivLine.visibility = View.VISIBLE
        views.pictureViews.pictureButton.text = uiState.buttonText

        showPhotos(uiState.photos)
    }

    /**
     * The review list is rebuilt on every shown emission, because showReviews removes all items
     * first.
     */
    private fun renderReview(uiState: PoiInfoViewModel.PoiReviewUiState) {
        if (!uiState.showSection) {
            views.pictureViews.reviewButton.visibility = View.GONE
            views.pictureViews.reviewListGroup.removeAllViews()
            return
        }

        views.pictureViews.reviewButton.visibility = View.VISIBLE
        views.pictureViews.reviewButton.text = uiState.buttonText
        showReviews(uiState.reviews)
    }

    private fun renderDetailState(detailUiState: PoiInfoViewModel.PoiDetailUiState) {
        renderDetail(detailUiState)
    }

    /**
     * With an engine result, the result is saved with saveResult. Otherwise a PlaceInfo2 is built
     * from the target and saved with its count, which buildPlaceInfoFromTarget sets to 16 or 13.
     * When no PlaceInfo2 can be built, nothing is saved.
     */
    private fun saveToHistory(ndbResult: NDB_RESULT?) {
        favoriteManager = FavoriteManager(HistoryDatabase(this))
        ndbResult?.let {
            favoriteManager?.saveResult(it, 4)
        } ?: run {
            // 沒有 NDB_RESULT 時以地點資料儲存
            buildPlaceInfoFromTarget()?.let {
                favoriteManager?.saveFavorite(it, it.count)
            }
        }
    }

    /**
     * Nothing is saved when the caller was the trip view or the favorites list. ndbResult is read
     * on the main thread before the IO coroutine starts. Since this runs in onCreate, poiState may
     * still hold defaults, and buildPlaceInfoFromTarget then falls back to the display name and
     * the fuzzy result.
     */
    private fun saveHistory() {
        val fromTrip = isCallerClass(UiTripViewActivity::class.java)
        val fromFavorite = isCallerClass(UIInfoFav::class.java)

        val ndbResult = poiData.ndbResult
        if (!fromFavorite && !fromTrip) {
            lifecycleScope.launch(Dispatchers.IO) {
                saveToHistory(ndbResult)
            }
        }
    }

    /**
     * Shows at most 10 items: with 14 reviews, indexes 0 to 9 are added. Each item gets a callback
     * that opens the report dialog for its own review.
     */
    private fun showReviews(list: List<ReviewsResult.Review>) {
        if (list.isEmpty()) {
            views.pictureViews.reviewListGroup.removeAllViews()
            return
        }
        views.pictureViews.reviewListGroup.removeAllViews()
        val max = if (list.size > 10) 10 else list.size

        for (i in 0 until max) {
            val review: ReviewsResult.Review = list[i]
            val reviewItem = ReviewAdapter.createReviewItem(
                this,
                i,
                review,
                null,
                object : ActionCallback {
                    override fun execute() {
                        showReportReviewDialog(review)
                    }
                }
            )
            views.pictureViews.reviewListGroup.addView(reviewItem)
        }
    }

    /**
     * Opens the viewer first, then sends the analytics event with the current title.
     */
    private fun onPhotoClick(position: Int) {
        openPhotoViewer(position)
        showMessageWithTitle(label, R.string.ga34_action_poi_page_click_one_pic, getPoiTitle())
    }

    /**
     * The position is the index into the photo list in poiState, the same index showPhotos gave
     * the thumbnail. The list is copied into an ArrayList for the intent factory, along with the
     * state's maxCount and the ubcode (empty when null).
     */
    fun openPhotoViewer(position: Int) {
        val wrapper = poiState.photo
        val photos = wrapper.photos

        if (photos.isEmpty()) {
            return
        }

        val photoList: ArrayList<PhotoList.Photo> = ArrayList(photos)
        val mUbCode = getUbCode()

        val intent: Intent = UIPOIPhotoViewer.createIntent(this, photoList, mUbCode.orEmpty(), wrapper.maxCount, position)!!
        startActivity(intent)
    }

    /**
     * Without engine data, removal relies on favoriteId (reset to -1 afterwards). With engine data,
     * the item id comes from addKeywordItem for the ubcode. An id of 0 or less is reported as not
     * found.
     */
    override fun onBeforeAction() {
        showMessageWithTitle(label, R.string.ga31_action_poi_page_click_add_fav, getPoiTitle())
        val favInfo = prefs ?: return

        val engineObj = poiData.ndbMixResult
        val searchType = favInfo.resolveSearchType(
            hasMixResult(),
            hasPoiData(),
            hasTargetName(),
            hasSelectedPoi(),
            poiData.ndbMixResult,
            poiData.ndbResult,
            poiData.wgs84Position,
            poiActionHandler,
        )
        // A true result from canSaveLocation() takes the remove path below, and false opens the
        // add screen.
        val isAdded = canSaveLocation()

        if (engineObj == null) {
            when {
                isAdded -> {
                    // favoriteId is set in onActivityResult from the add screen's result.
                    val itemId = favoriteId
                    when {
                        itemId > 0 -> {
                            val item = favInfo.getItem(itemId)
                            FavoritesManager.removeItemEverywhere(this, item)
                            FavoritesManager.removeEmptyGroups(this)
                            favoriteId = -1
                            MemberNavigationHelper.uploadItem(this, item, favInfo)
                        }
                        else -> showFavRemoveFail()
                    }
                }
                else -> openAddFavorite(this, searchType)
            }
            return
        }

        when {
            isAdded -> {
                // The id comes from addKeywordItem using the engine ubcode, and it is then used to
                // look up and remove the item.
                val itemId = favInfo.addKeywordItem(this, engineObj.getUbcode())
                when {
                    itemId > 0 -> {
                        val item = favInfo.getItem(itemId)
                        FavoritesManager.removeItemEverywhere(this, item)
                        FavoritesManager.removeEmptyGroups(this)
                        MemberNavigationHelper.uploadItem(this, item, favInfo)
                    }
                    else -> showFavRemoveFail()
                }
            }
            else -> openAddFavorite(this, searchType)
        }
    }

    /**
     * Opens the add-favorite screen automatically on create, but only while favorites are syncing
     * (as the other place pages do) and a favorites manager was set up by the base class.
     */
    private fun autoAddFavorite() {
        if (!FavoritesManager.isSyncing()) {
            return
        }
        // With prefs null nothing opens, even while syncing.
        prefs?.let { item ->
            val searchType = item.resolveSearchType(
                hasMixResult(),
                hasPoiData(),
                hasTargetName(),
                hasSelectedPoi(),
                poiData.ndbMixResult,
                poiData.ndbResult,
                poiData.wgs84Position,
                poiActionHandler,
            )
            openAddFavorite(this, searchType)
        }
    }

    /**
     * Only the first engine match is used. An empty code or no match leaves poiData unchanged.
     */
    private fun loadResultFromUbCode() {
        // Runs in onCreate before the view model exists, so the code can only come from the trip,
        // the coupon, the fuzzy result or engine data set in parseArgs. A hit replaces any engine
        // data applyFuzzyResult stored.
        val ubCode = getUbCode().orEmpty()

        if (ubCode.isEmpty()) {
            return
        }

        val resultList = PoiSearch.searchPoi(CodeHelper.checkCode(ubCode))

        resultList?.let {
            if (it.isNotEmpty()) {
                val result = it.getOrNull(0)
                if (result != null) {
                    poiData.ndbResult = result
                    poiData.ndbMixResult = PoiSearch.toResultMix(result)
                }
            }
        }
    }

    /**
     * Returns null when no position can be found or when every name candidate is empty. The name
     * falls back from header name to display name, fuzzy name, then fuzzy address; for example "",
     * null, "" and "Road 5" gives "Road 5". The PlaceInfo2 fields are filled as assigned below:
     * the phone goes into imageUrl and the address into memo.
     */
    private fun buildPlaceInfoFromTarget(): PlaceInfo2? {
        val fuzzyInfo = fuzzyPoiInfo
        val position = poiData.wgs84Position
            ?: fuzzyInfo
                ?.let { KwPosition(it.lat, it.lon) }
            ?: return null
        val headerName = poiState.header.name
            .takeIf { it.isNotEmpty() }
            ?: getDisplayName().orEmpty()
        val name = headerName.takeIf { it.isNotEmpty() }
            ?: fuzzyInfo?.name.orEmpty()
        val displayName = name.takeIf { it.isNotEmpty() }
            ?: fuzzyInfo?.address.orEmpty()
        if (displayName.isEmpty()) {
            return null
        }
        val address = poiState.header.address.takeIf { it.isNotEmpty() }
            ?: fuzzyInfo?.address.orEmpty()
        val phone = poiState.header.telephone
        val city = fuzzyInfo?.city?.takeIf { it.isNotEmpty() }
        val town = fuzzyInfo?.town?.takeIf { it.isNotEmpty() }
        // Joins the non-empty parts, so city "A" with town null gives "A". When both are missing,
        // the subtitle is built from the position.
        val subtitle = listOfNotNull(city, town).joinToString(",")
            .takeIf { it.isNotEmpty() }
            ?: PoiSearch.AddressFormatter.addressFromPosition(position)

        return PlaceInfo2().apply {
            this.name = displayName
            this.title = subtitle
            this.memo = address
            this.imageUrl = phone
            this.extra = fuzzyInfo?.ubCode.orEmpty()
            this.latitude = position.lat
            this.longitude = position.lon
            this.pageNumber = fuzzyInfo?.roadId ?: 0
            this.count = if (fuzzyInfo?.isPoi == true) 16 else 13
        }
    }

    /**
     * Engine data wins over the fuzzy result. With neither, the view model gets null.
     */
    private fun createTargetSource(): PoiInfoRequest? {
        poiData.ndbMixResult?.let {
            return PoiInfoRequest.NdbResultMix(it)
        }
        val fuzzyInfo = fuzzyPoiInfo ?: return null
        return PoiInfoRequest.FuzzySearchDetail(fuzzyInfo)
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call. When no
     * app can handle it, the tap does nothing.
     */
    private fun dialPhone(phone: String) {
        val dial = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
        if (dial.resolveActivity(packageManager) != null) {
            startActivity(dial)
        }
    }

    /**
     * Uses the fixed set of ImageViews inside the scroll view's first child; photos beyond that
     * count are not shown. With 5 slots and 3 photos, slots 0 to 2 load and slots 3 and 4 are
     * hidden, lose their listener and have their image request cleared.
     */
    private fun showPhotos(list: List<PhotoList.Photo>) {
        val iconBar = views.pictureViews.pictureScrollView.getChildAt(0) as LinearLayout

        val maxPhotos = iconBar.childCount
        var index = 0
        list.forEach {
            val imageUrl = AppUtils.replaceHostWithIp(it.imgUrlS)
            if (index < maxPhotos) {
                val child = iconBar.getChildAt(index) as ImageView

                child.visibility = View.VISIBLE
                // The lambda would capture the changing var index, so its current value is copied
                // for each slot's click.
                val press = index
                child.setOnClickListener {
                    onPhotoClick(press)
                }
                index++

                Glide.with(this)
                    .load(imageUrl)
                    .centerCrop()
                    .placeholder(R.drawable.photo_default)
                    .into(child)
            }
        }
        while (index < maxPhotos) {
            val child = iconBar.getChildAt(index) as ImageView
            child.visibility = View.GONE
            child.setOnClickListener(null)
            Glide.with(this).clear(child)
            index++
        }
    }

    /**
     * Reads the displayed name, which may be the custom favorite name set by applyFavoriteTitle.
     */
    override fun getPoiTitle(): String {
        return views.poiViews.poiName.text.toString()
    }

    private fun clearPhotos() {
        // The safe casts make the method return or skip a child when the layout does not hold the
        // expected view types.
        val iconBar = views.pictureViews.pictureScrollView.getChildAt(0) as? LinearLayout ?: return
        for (index in 0 until iconBar.childCount) {
            val child = iconBar.getChildAt(index) as? ImageView ?: continue
            child.visibility = View.GONE
            child.setOnClickListener(null)
            Glide.with(this).clear(child)
        }
    }

    /**
     * Uses only the first match. It returns null when the search returns null or an empty list.
     */
    private fun searchResultMixByUbCode(): NDB_RESULT_MIX? {
        val ubCode = getUbCode()

        val resultList = PoiSearch.searchPoi(CodeHelper.checkCode(ubCode ?: ""))
        return resultList?.getOrNull(0)?.let { PoiSearch.toResultMix(it) }
    }

    /**
     * Tries engine data, then coupon codes, then a fresh ubcode search. Only that last search
     * writes its result back into poiData.
     */
    private fun loadTargetIcon(): Bitmap? {
        val mixResult = poiData.ndbMixResult
        val kindCode = mixResult?.mKindInfo?.kind_code
        if (mixResult != null && kindCode != null) {
            return loadPoiIcon(mixResult.dbResult.brd_code, kindCode)
        }

        poiData.couponPoiInfo?.let {
            // The coupon's boardNumber and poiNoAsInt go into the brand and kind parameters, in
            // that order.
            return loadPoiIcon(it.boardNumber, it.poiNoAsInt)
        }

        val result = searchResultMixByUbCode()
        val resultKindCode = result?.mKindInfo?.kind_code
        if (result != null && resultKindCode != null) {
            poiData.ndbResult = result.dbResult
            poiData.ndbMixResult = result
            return loadPoiIcon(result.dbResult.brd_code, resultKindCode)
        }

        return null
    }

    /**
     * When a ubcode is present, only the ubcode search runs; if it finds nothing, null is returned
     * without trying the address. The address search keeps only its first hit.
     */
    private fun searchFuzzyResult(fuzzyResult: FuzzySearchDetailResult): NDB_RESULT? {
        // 優先以 ubCode 搜尋
        if (!fuzzyResult.ubCode.isNullOrEmpty()) {
            val ubCode = fuzzyResult.ubCode?.let { CodeHelper.checkCode(it) }
            val resultList = PoiSearch.searchPoi(ubCode)
            return resultList?.getOrNull(0)
        }
        // 再次以 Address 做搜尋
        if (!fuzzyResult.address.isNullOrEmpty()) {
            val resultList = PoiSearch.searchKeyword(fuzzyResult.address ?: "", -1).takeIf { it.isNotEmpty() }
            return resultList?.get(0)
        }
        return null
    }

    /**
     * Both exceptions and OutOfMemoryError are caught and give null, so callers fall back to a
     * resource icon. The kind code is passed first to loadIcon.
     */
    private fun loadPoiIcon(brandCode: Int, kindCode: Int): Bitmap? {
        try {
            return BitmapIconLoader.loadIcon(kindCode, brandCode, EngineService.getState())
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * A hit stores the engine result and its mix form with displayInfoType 0. A miss clears both,
     * uses the fuzzy coordinates and the name, falling back to the address, as the target with
     * displayInfoType 1.
     */
    private fun applyFuzzyResult(fuzzyResult: FuzzySearchDetailResult) {
        val ndbResult = searchFuzzyResult(fuzzyResult)

        if (ndbResult != null) {
            poiData.ndbResult = ndbResult
            poiData.ndbMixResult = PoiSearch.toResultMix(ndbResult)
            poiData.displayInfoType = 0
        } else {
            poiData.ndbResult = null
            poiData.ndbMixResult = null
            poiData.wgs84Position = KwPosition(fuzzyResult.lat, fuzzyResult.lon)
            poiData.wgs84TargetName = fuzzyResult.name ?: fuzzyResult.address ?: ""
            poiData.displayInfoType = 1
        }
    }

    private fun setIconResource(resId: Int) {
        views.poiViews.iconView.apply {
            // The background is cleared so only the new image shows.
            background = null
            setImageResource(resId)
        }
    }

    private fun setIconBitmap(bitmap: Bitmap) {
        views.poiViews.iconView.apply {
            background = null
            setImageBitmap(bitmap)
        }
    }

    private fun onPicButtonClick() {
        openPhotoList()
    }

    private fun openPhotoList() {
        // The analytics event is sent even when there are no photos and nothing opens.
        showMessageWithTitle(label, R.string.ga35_action_poi_page_click_all_pic, getPoiTitle())

        val couponPhotoInfo = poiState.photo
        if (couponPhotoInfo.photos.isEmpty()) {
            return
        }

        val photos: ArrayList<PhotoList.Photo> = ArrayList(couponPhotoInfo.photos)

        val mUbcode = getUbCode().orEmpty()

        startActivity(
            UiInfoPoiPhotoList.createIntent(
                this,
                photos,
                mUbcode,
                couponPhotoInfo.maxCount,
            )!!
        )
    }

    /**
     * Opens the coupon page only with a network connection and a coupon result whose cpId is above
     * 0; otherwise the tap does nothing. The result is copied into a new Coupon for the intent.
     */
    private fun onCouponClick() {
        val enabled = AppUtils.hasNetworkConnection(this)
        val couponInfo = poiState.couponInfoResult
        if (enabled && couponInfo != null && couponInfo.cpId > 0) {
            showMessage(label, R.string.ga33_action_poi_page_click_coupon_pic)
            val coupon = CouponData.Coupon()
            coupon.copyFrom(couponInfo)
            startActivity(UIInfoCoupon.createIntent(this, coupon)!!)
        }
    }

    private fun onPhoneClick() {
        dialPhone(views.poiViews.phoneNumber.text.toString())
    }

    private fun onAddressClick() {
        launchNaviIntent()
    }

    /**
     * The analytics event and the street view open only after the user confirms leaving the app.
     */
    private fun onStreetViewClick() {
        DialogFactory.createLeaveBrowserDialog(this) { _, _ ->
            showMessage(label, R.string.ga_event_street_view_click)
            openStreetView()
        }.show()
    }

    /**
     * Finds a point and heading for the street view. With engine data, the engine coordinates are
     * snapped onto the engine's own road; if that fails, the raw converted coordinates are used
     * with angle 0. Without engine data, a selected place's position is snapped to a nearby road
     * found by getRoadId. When neither applies, 0, 0 is sent with an empty name.
     */
    fun openStreetView() {
        val position = poiData.wgs84Position
        var targetName = ""
        var angle = 0
        val lat: Double
        val lon: Double

        // hasMixResult() can be true while mixResult is null; the middle branch below then sends
        // coordinates 0, 0.
        if (hasMixResult()) {
            val mixResult = poiData.ndbMixResult
            val dbResult = mixResult?.dbResult
            if (dbResult != null) {
                targetName = dbResult.name1
            }
            val matchResult = MAP_MATCH_ONROAD_RESULT()
            if (mixResult != null && dbResult != null
                && NaviBridge.getOnRoadResult(dbResult.x.toDouble(), dbResult.y.toDouble(), dbResult.roadid_and_se, matchResult)
            ) {
                val matched = NaviBridge.Coordinates.toWgs84(matchResult.x.toInt(), matchResult.y.toInt())
                lat = matched.lat
                lon = matched.lon
                angle = matchResult.angle
            } else if (mixResult == null) {
                lon = 0.0
                angle = 0
                lat = 0.0
            } else {
                val result = mixResult.dbResult
                val converted = NaviBridge.Coordinates.toWgs84(result.x, result.y)
                lat = converted.lat
                lon = converted.lon
            }
        } else if (position == null || !hasSelectedPoi()) {
            lon = 0.0
            angle = 0
            lat = 0.0
        } else {
            poiData.wgs84TargetName?.let {
                targetName = it
            }
            var matchedLat = position.lat
            var matchedLon = position.lon
            // toPoint takes longitude first.
            val point = NaviBridge.Coordinates.toPoint(matchedLon, matchedLat)
            // 找出 10 範圍內最近的道路並貼齊
            val roadId = NaviBridge.getRoadId(point.x, point.y, 10)
            // A road id of 0 or less means no road was found, and the unsnapped position is used
            // with angle 0.
            if (roadId > 0) {
                val matchResult = MAP_MATCH_ONROAD_RESULT()
                if (NaviBridge.getOnRoadResult(point.x.toDouble(), point.y.toDouble(), roadId, matchResult)) {
                    val matched = NaviBridge.Coordinates.toWgs84(matchResult.x.toInt(), matchResult.y.toInt())
                    matchedLat = matched.lat
                    matchedLon = matched.lon
                    angle = matchResult.angle
                }
            }
            lat = matchedLat
            lon = matchedLon
        }
        // buildMapsIntent takes longitude before latitude.
        startActivity(buildMapsIntent(lon, lat, angle, targetName))
    }

    private fun onAllCommentsClick() {
        showMessageWithTitle(label, R.string.ga36_action_poi_page_click_all_comments, getPoiTitle())

        // Without review info nothing opens, though the analytics event has already been sent.
        val wrapper = poiState.reviewInfoResult ?: return

        Intent(this, UIInfoPoiReviewActivity::class.java).apply {
            putExtra("mUBCode", getUbCode().orEmpty())
            putExtra("mReviewAvgerInfoResult", poiState.reviewAvgInfoResult)
            putExtra("mReviewInfoMaxCount", wrapper.maxCount)
            putExtra("mReviewInfoResultDatas", wrapper.reviews)
            startActivity(this)
        }
    }

    /**
     * A null or empty telephone hides the button completely (GONE), unlike the INVISIBLE state
     * renderContent can set.
     */
    private fun updatePhoneVisibility(telephone: String?) {
        when {
            telephone.isNotNullOrEmpty() -> {
                views.poiViews.phoneNumber.visibility = View.VISIBLE
            }
            else -> {
                views.poiViews.phoneNumber.visibility = View.GONE
            }
        }
    }

    private fun onTitleLongClick(): Boolean {
        return false
    }

    private fun openBooking(ratingInfo: RatingInfo?) {
        showMessageWithTitle(label, R.string.ga_action_poi_click_booking_com, getPoiTitle())

        // The analytics event is sent before the null check, so a null rating info logs a click
        // but opens nothing.
        val result = ratingInfo ?: return
        val url = result.bookingUrl

        startActivity(UIBrowser.newIntent(this, "Booking.com", url, false, false))
    }

    /**
     * Reporting needs a logged-in member and a review. Otherwise only the login toast appears. The
     * category sent is whatever reviewType the dialog's radio buttons left.
     */
    private fun onReviewReportConfirm(review: ReviewsResult.Review?) {
        val isLoggedIn = MemberNavigationHelper.isLoggedIn(this)

        if (isLoggedIn && review != null) {
            viewModel.reportPoi(reviewType, review.reviewsId)
            return
        }
        Toast.makeText(this, getString(R.string.login_first), Toast.LENGTH_SHORT).show()
    }

    /**
     * Engine results are preferred. Without one, a PlaceInfo2 built from the target is used; when
     * that is null too, nothing opens. Request code 6516 links this launch to the check in
     * onActivityResult.
     */
    private fun openAddFavorite(context: Context, favoriteType: Int) {
        this.favoriteType = favoriteType

        val fromPicture = isCallerClass(UIInfoGPSPhoto::class.java)
        poiData.ndbResult?.let {
            val intent = UIInfoFavTagAddNewFav.createIntent(
                context,
                it,
                null,
                this.favoriteType,
                fromPicture,
            )!!
            startActivityForResult(intent, 6516)

        } ?: run {
            val placeInfo = buildPlaceInfoFromTarget() ?: return

            val intent: Intent = UIInfoFavTagAddNewFav.createIntent(
                context,
                null,
                placeInfo,
                this.favoriteType,
                fromPicture,
            )!!
            startActivityForResult(intent, 6516)
        }
    }

    /**
     * Never returns null. It converts engine data using the engine from the application's service,
     * which is null when the application is not that class or has no service. Otherwise it builds
     * from the target, and falls back to an empty PlaceInfo2.
     */
    override fun getPoiInfo(): PlaceInfo2 {
        val ndbMixResult = poiData.ndbMixResult
        return when {
            ndbMixResult != null -> {
                val engine: Engine? = (applicationContext as? NaviKingApp)?.getEngineService()?.getEngine()
                ndbMixResult.toPoiInfoFromEngine(engine)
            }
            else -> buildPlaceInfoFromTarget() ?: PlaceInfo2()
        }
    }

    /**
     * Only handles an OK result for request 6516 that carries extras. A missing fav_raw_id reads
     * as 0 and refreshes the button, while a negative id such as -1 closes this screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == 6516 && data != null) {
            val extras = data.extras
            if (extras != null) {
                favoriteId = extras.getLong("fav_raw_id")
                if (favoriteId < 0) {
                    finish()
                } else {
                    updateFavButton(addFavoriteButton)
                }
            }
        }
    }

    private fun onSelfReportConfirm(dialog: DialogInterface, which: Int) {
    }

    /**
     * The dialog cannot be cancelled by back or an outside tap, so it closes only through its
     * confirm button.
     */
    private fun showSelfReportDialog() {
        AlertDialog.Builder(this@UIInfoPOIInfo).setMessage(
            this@UIInfoPOIInfo.getString(R.string.error_report_self_title)
        )
            .setPositiveButton(this@UIInfoPOIInfo.getString(R.string.confirm)) { dialog, which ->
                onSelfReportConfirm(
                    dialog,
                    which
                )
            }
            .setCancelable(false)
            .show()
    }

    /**
     * Menu work is skipped when the mode repeats: a second emission with the same mode neither
     * reapplies the options nor invalidates the menu.
     */
    private fun updateMenuState(menuState: Int) {
        lastMenuState.let {
            if (it == null || it != menuState) {
                lastMenuState = menuState
                applyMenuState(menuState)
                invalidateOptionsMenu()
            }
        }
    }

    private fun showReportReviewDialog(review: ReviewsResult.Review?) {
        // Reset here so a category chosen for an earlier review does not carry over.
        reviewType = ReportType.TYPE_REPORT_REVIEW.value

        DialogFactory.resizeDialogWidth(
            this,
            DialogFactory.createReportDialog(
                this,
                { _, checkedId -> onReviewTypeChanged(checkedId) },
                { _, _ -> onReviewReportConfirm(review) }
            ).show()
        )
    }

    /**
     * Any other id leaves the current category unchanged.
     */
    private fun onReviewTypeChanged(checkedId: Int) {
        when (checkedId) {
            R.id.mRadioButton0 -> reviewType = ReportType.TYPE_REPORT_REVIEW.value
            R.id.mRadioButton1 -> reviewType = ReportType.TYPE_REPORT_USER_OF_REVIEW.value
            R.id.mRadioButton2 -> reviewType = ReportType.TYPE_BLOCK_USER_OF_REVIEW.value
            else -> Unit
        }
    }

    /**
     * Only engine data supplies a number, so the share text in getPoiAddress has a phone line only
     * when engine data exists.
     */
    protected fun getPhoneNumber(): String {
        val mixResult = poiData.ndbMixResult
        if (hasMixResult() && mixResult != null) {
            return mixResult.telephone ?: ""
        }
        return ""
    }
}
