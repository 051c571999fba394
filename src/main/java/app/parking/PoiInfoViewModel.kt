/*
 * Backs a place-information screen. It stores the place arguments once, builds the header from
 * them, then loads rich place content by a code: the cached copy is shown first, and it is
 * replaced by a fresh network copy when the two differ. Each response becomes immutable section
 * states (content, reviews, photos, coupon and detail rows), combined into one PoiInfoUiState
 * published through uiState. One-shot outcomes such as toasts, a self-report dialog and a report
 * page URL go out on eventFlow. initialize must run first, because loading, reporting, visibility
 * handling and the menu mode all read the stored poiInfoArgs.
 */
package app.parking

import android.app.Application
import androidx.annotation.StringRes
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.address.PagedRequest
import app.license.PoiInfoRequest
import app.license.PoiInfoSourceData
import app.license.ReportRepository
import app.license.ResultMapper
import app.license.UbCodeStore
import app.trip.planner.TripSnapshotSaver
import app.trip.state.TripToPoiBundle
import com.tortafen.model.ParkingRecommend
import com.tortafen.model.PhotoList
import com.tortafen.model.PlaceInfo
import com.tortafen.model.Poi
import com.tortafen.model.PoiResponse
import com.tortafen.model.PoiSummary
import com.tortafen.model.RatingInfo
import com.tortafen.model.ReportType
import com.tortafen.model.ReviewsResult
import com.tortafen.model.json.ReportRequest
import com.tortafen.naviking.telemetrics.R
import com.tortafen.utility.AppUtils
import coupon.CouponInfo
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * poiInfoSourceRepository maps the incoming request to source data, and poiRichContentRepository
 * caches and fetches the rich content. uiInfoPoiReviewRepository submits reports and fetches
 * report URLs, and saveCacheIntoSettingUseCase saves the trip snapshot.
 */
class PoiInfoViewModel(
    application: Application,
    private val poiInfoSourceRepository: ResultMapper,
    private val poiRichContentRepository: UbCodeStore,
    private val uiInfoPoiReviewRepository: ReportRepository,
    private val saveCacheIntoSettingUseCase: TripSnapshotSaver
) : AndroidViewModel(application) {
    /**
     * Set once by initialize and never cleared. Its being non-null is what makes later initialize
     * calls return early.
     */
    private var poiInfoArgs: PoiInfoArgs? = null
    /**
     * Holds the running load so that a forced reload can cancel it before starting a new one.
     */
    private var loadingJob: Job? = null
    private val mutableUiState = MutableStateFlow(PoiInfoUiState())
    /**
     * tryEmit never suspends. The one extra buffer slot lets an event wait while a collector is
     * busy. Because there is no replay, an event emitted with no collector is not kept for a later
     * one.
     */
    private val eventChannel = MutableSharedFlow<PoiInfoEvent>(extraBufferCapacity = 1)

    val uiState: StateFlow<PoiInfoUiState> = mutableUiState.asStateFlow()
    val eventFlow: SharedFlow<PoiInfoEvent> = eventChannel.asSharedFlow()

    data class PoiInfoHeaderUiState(
        val name: String = "",
        val address: String = "",
        val telephone: String = "",
        val categoryName: String = ""
    )

    data class PoiInfoContentUiState(
        val rating: Float = 0F,
        val reviewCountText: String = "",
        val couponContent: String = "",
        val showCouponContent: Boolean = false,
        val showPhoneNumberLayout: Boolean = false,
        val showPhoneNumberButton: Boolean = false,
        val phoneNumber: String = "",
        val openTypeText: String = "",
        val showOpenType: Boolean = false
    )

    data class PoiDetailRowUiState(
        val text: String = "",
        val show: Boolean = false
    )

    data class PoiCouponUiState(
        val showSection: Boolean = false,
        val imageUrl: String = "",
        val showImage: Boolean = false,
        val title: String = "",
        val showTitle: Boolean = false,
        val marketingTitle: String = "",
        val showMarketingTitle: Boolean = false,
        val priceMessage: String = "",
        val showPriceMessage: Boolean = false,
        val name: String = "",
        val showName: Boolean = false,
        val showDivider: Boolean = false,
        val timeText: String = "",
        val couponTagResId: Int? = null,
        val showCouponTag: Boolean = false
    )

    data class PoiReviewUiState(
        val showSection: Boolean = false,
        val buttonText: String = "",
        val reviews: List<ReviewsResult.Review> = emptyList()
    )

    data class PoiPhotoUiState(
        val showSection: Boolean = false,
        val buttonText: String = "",
        val maxCount: Int = 0,
        val photos: List<PhotoList.Photo> = emptyList()
    )

    data class PoiDetailUiState(
        val showSection: Boolean = false,
        val showMoreDivider: Boolean = false,
        val showEndDivider: Boolean = false,
        val timeRow: PoiDetailRowUiState = PoiDetailRowUiState(),
        val restTimeRow: PoiDetailRowUiState = PoiDetailRowUiState(),
        val creditCardRow: PoiDetailRowUiState = PoiDetailRowUiState(),
        val urlRow: PoiDetailRowUiState = PoiDetailRowUiState(),
        val introRow: PoiDetailRowUiState = PoiDetailRowUiState(),
        val trafficGuideRow: PoiDetailRowUiState = PoiDetailRowUiState(),
        val otherRow: PoiDetailRowUiState = PoiDetailRowUiState(),
        val parkingFeeRow: PoiDetailRowUiState = PoiDetailRowUiState(),
        val parkingNoteRow: PoiDetailRowUiState = PoiDetailRowUiState(),
        val gasTypeRow: PoiDetailRowUiState = PoiDetailRowUiState(),
        val gasServiceRow: PoiDetailRowUiState = PoiDetailRowUiState(),
        val gasSelfRow: PoiDetailRowUiState = PoiDetailRowUiState(),
        val gasBusinessRow: PoiDetailRowUiState = PoiDetailRowUiState(),
        val showBooking: Boolean = false,
        val bookingInfo: RatingInfo? = null,
        val congestionLevel: Int = 0
    )

    /**
     * richResult doubles as the loaded marker: loadPoi without force returns early once it is
     * non-null. actionMenuMode starts at 32, the same value resolveLayoutFlags gives when no code
     * can be resolved.
     */
    data class PoiInfoUiState(
        val header: PoiInfoHeaderUiState = PoiInfoHeaderUiState(),
        val poiInfoContent: PoiInfoContentUiState = PoiInfoContentUiState(),
        val review: PoiReviewUiState = PoiReviewUiState(),
        val photo: PoiPhotoUiState = PoiPhotoUiState(),
        val coupon: PoiCouponUiState = PoiCouponUiState(),
        val detail: PoiDetailUiState = PoiDetailUiState(),
        val poiInfoResult: PoiSummary? = null,
        val poiDetailResult: PlaceInfo? = null,
        val reviewInfoResult: ReviewsResult? = null,
        val reviewAvgInfoResult: ParkingRecommend? = null,
        val couponInfoResult: CouponInfo? = null,
        val richResult: PoiResponse? = null,
        val isLoading: Boolean = false,
        val actionMenuMode: Int = 32
    )

    /**
     * One-shot signals sent on eventFlow rather than kept in uiState, so a new collector does not
     * see them again.
     */
    sealed class PoiInfoEvent {
        data class ShowToast(@param:StringRes val messageResId: Int) : PoiInfoEvent()
        data object ShowSelfReportDialog : PoiInfoEvent()
        data class OpenReportBrowser(val url: String) : PoiInfoEvent()
    }

    /**
     * Snapshot of the initialize arguments, with the request already mapped to source data. It is
     * the only input for the header, the code lookup and the menu mode.
     */
    private data class PoiInfoArgs(
        val sourceData: PoiInfoSourceData?,
        val couponPoiInfo: Poi?,
        val tripBundle: TripToPoiBundle?,
        val isFromTrip: Boolean,
        val isFromGroup: Boolean
    )

    fun initialize(
        poiInfoRequest: PoiInfoRequest?,
        couponPoiInfo: Poi?,
        tripBundle: TripToPoiBundle?,
        isFromTrip: Boolean,
        isFromGroup: Boolean
    ) {
        /**
         * Only the first call takes effect. Any later call keeps the earlier arguments and the
         * already loaded state.
         */
        if (poiInfoArgs != null) return

        val args = createPoiInfoArgs(
            poiInfoRequest = poiInfoRequest,
            couponPoiInfo = couponPoiInfo,
            tripBundle = tripBundle,
            isFromTrip = isFromTrip,
            isFromGroup = isFromGroup
        )
        /**
         * Stored before the state update and loadPoi, because both read poiInfoArgs.
         */
        poiInfoArgs = args

        mutableUiState.update {
            it.copy(
                header = buildHeaderState(args),
                actionMenuMode = resolveLayoutFlags(args)
            )
        }

        /**
         * Not forced, so nothing is fetched if richResult is already set.
         */
        loadPoi(force = false)
    }

    fun reportPoi(type: String, id: String) {
        viewModelScope.launch {
            val result = uiInfoPoiReviewRepository.submitReport(
                getApplication(),
                ReportRequest(type, id)
            )

            // A null result gives a null code and falls to the failure toast. Code 1 is the
            // success branch, and -4803 opens the self-report dialog instead of a toast.
            when (result?.resultCode) {
                1 -> {
                    eventChannel.tryEmit(PoiInfoEvent.ShowToast(R.string.error_report_pass))

                    // Only a block-user report forces a reload, which bypasses the richResult
                    // check and fetches the content again.
                    if (type == ReportType.TYPE_BLOCK_USER_OF_REVIEW.value) {
                        loadPoi(force = true)
                    }
                }

                -4803 -> {
                    eventChannel.tryEmit(PoiInfoEvent.ShowSelfReportDialog)
                }

                else -> {
                    eventChannel.tryEmit(PoiInfoEvent.ShowToast(R.string.error_report_failure))
                }
            }
        }
    }

    fun openReportPage() {
        // Checked before launching, so the failure toast is sent at once when initialize has not
        // run.
        val args = poiInfoArgs
        if (args == null) {
            eventChannel.tryEmit(PoiInfoEvent.ShowToast(R.string.error_report_failure))
            return
        }

        viewModelScope.launch {
            // The resolved code must be non-empty. An empty string becomes null and ends in the
            // failure toast.
            val reportUbCode = resolvePoiName(args)
                .takeIf { it.isNotEmpty() }
            if (reportUbCode == null) {
                eventChannel.tryEmit(PoiInfoEvent.ShowToast(R.string.error_report_failure))
                return@launch
            }

            // A null reply, an unsuccessful one, a missing report or an empty url each leave
            // reportUrl null, and all of them give the same failure toast.
            val reportUrl = uiInfoPoiReviewRepository.fetchDistrictData(getApplication(), reportUbCode)
                ?.takeIf { it.isSuccess }
                ?.report
                ?.url
                ?.takeIf { it.isNotEmpty() }

            if (reportUrl.isNullOrEmpty()) {
                eventChannel.tryEmit(PoiInfoEvent.ShowToast(R.string.error_report_failure))
                return@launch
            }

            eventChannel.tryEmit(PoiInfoEvent.OpenReportBrowser(reportUrl))
        }
    }

    fun onVisibilityChanged(isVisible: Boolean, hasMarker: Boolean) {
        // A snapshot is saved only after initialize, while the screen is visible and has a marker,
        // and only when it was opened from a trip or a group.
        val args = poiInfoArgs ?: return
        if (!isVisible || !hasMarker) return

        if (args.isFromTrip || args.isFromGroup) {
            saveTripSnapshot()
        }
    }

    fun saveTripSnapshot() {
        // Runs on viewModelScope, so a save still in progress is cancelled when the ViewModel is
        // cleared.
        viewModelScope.launch {
            // The snapshot is stamped with the current time in milliseconds.
            saveCacheIntoSettingUseCase(getApplication(), System.currentTimeMillis())
        }
    }

    private fun loadPoi(force: Boolean) {
        // Nothing loads before initialize. Without force, an existing richResult skips the fetch.
        val args = poiInfoArgs ?: return
        if (!force && mutableUiState.value.richResult != null) return

        // Cancelling the earlier job stops it from writing its result after the new load has
        // started.
        loadingJob?.cancel()
        loadingJob = viewModelScope.launch {
            val context = getApplication<Application>()
            val ubCode = resolvePoiName(args)
            // An empty code gives nothing to look up, so loading is cleared and no request is
            // made.
            if (ubCode.isEmpty()) {
                mutableUiState.update { it.copy(isLoading = false) }
                return@launch
            }
            val poiRequest = PagedRequest(ubCode, getRating(args), 1, 10)

            try {
                // The cached copy is shown first. The loading flag is raised only when there is no
                // cached copy, so a cached page updates in place without it.
                val cachedResult = poiRichContentRepository.loadByUbCode(context, poiRequest.code)
                if (cachedResult == null) {
                    mutableUiState.update { it.copy(isLoading = true) }
                } else {
                    updateUiState(cachedResult)
                }

                val latestResult = poiRichContentRepository.loadAsync(context, poiRequest)
                // The fetched result is saved and shown only when PoiResponse.isDifferent reports
                // a change from the cached one. An unchanged reply therefore causes no save and no
                // state change.
                if (PoiResponse.isDifferent(cachedResult, latestResult)) {
                    poiRichContentRepository.saveByUbCode(context, poiRequest.code, latestResult)
                    updateUiState(latestResult)
                }
            } finally {
                // Runs on success, failure and cancellation alike, so isLoading is cleared
                // whenever this job ends. An exception from the repository still leaves the job
                // after this step.
                mutableUiState.update { it.copy(isLoading = false) }
            }
        }
    }

    private fun createPoiInfoArgs(
        poiInfoRequest: PoiInfoRequest?,
        couponPoiInfo: Poi?,
        tripBundle: TripToPoiBundle?,
        isFromTrip: Boolean,
        isFromGroup: Boolean
    ): PoiInfoArgs {
        return PoiInfoArgs(
            sourceData = poiInfoRequest?.let(poiInfoSourceRepository::mapResult),
            couponPoiInfo = couponPoiInfo,
            tripBundle = tripBundle,
            isFromTrip = isFromTrip,
            isFromGroup = isFromGroup
        )
    }

    /**
     * A null result resets every section to its default, hidden state and every raw result field,
     * richResult included, to null.
     */
    private fun updateUiState(result: PoiResponse?) {
        val poiInfo = result?.poiInfo
        val poiDetail = result?.poiDetail
        val reviewInfo = result?.reviews
        val reviewAvgInfo = result?.reviewAvgInfo
        val photoList = result?.photos
        val couponInfo = result?.poiCpInfo

        // All sections are rebuilt in one update, so they always come from the same response.
        mutableUiState.update { currentState ->
            currentState.copy(
                poiInfoContent = buildContentState(poiInfo),
                review = buildReviewState(reviewInfo),
                photo = buildPhotoState(photoList),
                coupon = buildCouponState(couponInfo),
                detail = buildDetailState(
                    poiDetail = poiDetail,
                    poiInfo = poiInfo,
                    reviewInfo = reviewInfo,
                    photoList = photoList
                ),
                poiInfoResult = poiInfo,
                poiDetailResult = poiDetail,
                reviewInfoResult = reviewInfo,
                reviewAvgInfoResult = reviewAvgInfo,
                couponInfoResult = couponInfo,
                richResult = result,
                isLoading = false,
                actionMenuMode = resolveLayoutFlags(poiInfoArgs)
            )
        }
    }

    private fun buildHeaderState(args: PoiInfoArgs): PoiInfoHeaderUiState {
        // Priority is coupon POI, then source data, then trip bundle. resolvePoiName checks the
        // trip bundle first, so with both a trip bundle and a coupon POI the header comes from the
        // coupon while the code comes from the bundle.
        return when {
            args.couponPoiInfo != null -> PoiInfoHeaderUiState(
                name = args.couponPoiInfo.name,
                address = args.couponPoiInfo.address,
                telephone = args.couponPoiInfo.phone,
                categoryName = args.couponPoiInfo.mainCategory
            )

            args.sourceData != null -> PoiInfoHeaderUiState(
                name = args.sourceData.name,
                address = args.sourceData.address,
                telephone = args.sourceData.telephone,
                categoryName = args.sourceData.categoryName
            )

            args.tripBundle != null -> PoiInfoHeaderUiState(
                name = args.tripBundle.poiName,
                address = args.tripBundle.address,
                telephone = args.tripBundle.telephone,
                categoryName = ""
            )

            else -> PoiInfoHeaderUiState()
        }
    }

    private fun buildContentState(poiInfo: PoiSummary?): PoiInfoContentUiState {
        if (poiInfo == null) {
            return PoiInfoContentUiState()
        }

        val couponContent = poiInfo.cpContent.orEmpty()
        // Needs both an open place and a network connection. showPhoneNumberLayout needs either
        // isOpen or a telephone, so an open place with no telephone shows the layout without the
        // button.
        val showOpenType = poiInfo.isOpen && AppUtils.hasNetworkConnection(getApplication<Application>())

        return PoiInfoContentUiState(
            rating = poiInfo.ratingValue,
            reviewCountText = buildReviewCountText(poiInfo),
            couponContent = couponContent,
            showCouponContent = couponContent.isNotEmpty(),
            showPhoneNumberLayout = poiInfo.isOpen || poiInfo.hasTel(),
            showPhoneNumberButton = poiInfo.hasTel(),
            phoneNumber = poiInfo.telOrEmpty ?: "",
            openTypeText = poiInfo.openTypeText,
            showOpenType = showOpenType
        )
    }

    private fun buildDetailState(
        poiDetail: PlaceInfo?,
        poiInfo: PoiSummary?,
        reviewInfo: ReviewsResult?,
        photoList: PhotoList?
    ): PoiDetailUiState {
        // Counts above zero. These two flags decide only the end divider.
        val hasReview = (reviewInfo?.maxCount ?: 0) > 0
        val hasPhoto = (photoList?.max ?: 0) > 0
        // With no detail, the section stays hidden and only the end divider may show, when there
        // are reviews or photos.
        if (poiDetail == null) {
            return PoiDetailUiState(
                showEndDivider = hasReview || hasPhoto
            )
        }

        val context = getApplication<Application>()
        val timeRow = buildOpenTimeRow(poiDetail, poiInfo, context)
        val restTimeRow = buildRow(poiDetail.restTime)
        val creditCardRow = buildRow(poiDetail.creditCardInfo)
        val urlRow = buildRow(poiDetail.url)
        val introRow = buildRow(poiDetail.intro)
        val trafficGuideRow = buildRow(poiDetail.buildGuideText(context))
        val otherRow = buildRow(poiDetail.equipmentText)
        val parkingFeeRow = buildRow(poiDetail.fee)
        val parkingNoteRow = buildRow(poiDetail.parkType)
        val gasTypeRow = buildRow(poiDetail.gasType)
        val gasServiceRow = buildRow(poiDetail.gasService)
        val gasSelfRow = buildRow(poiDetail.gasSelf)
        val gasBusinessRow = buildRow(poiDetail.gasBusiness)
        val bookingInfo = poiDetail.bookingInfo
        // True when at least one of the thirteen rows has text.
        val hasContent = listOf(
            timeRow,
            restTimeRow,
            creditCardRow,
            urlRow,
            introRow,
            trafficGuideRow,
            otherRow,
            parkingFeeRow,
            parkingNoteRow,
            gasTypeRow,
            gasServiceRow,
            gasSelfRow,
            gasBusinessRow
        ).any { it.show }
        val hasBooking = bookingInfo != null
        // A booking alone is enough to show the section and its divider.
        val showMoreTitle = hasContent || hasBooking
        // Example: with reviews, no row text and a booking, the section and the end divider both
        // show. Once any row has text, the end divider is hidden.
        val showEndDivider = (hasReview || hasPhoto) && !hasContent

        return PoiDetailUiState(
            showSection = showMoreTitle,
            showMoreDivider = showMoreTitle,
            showEndDivider = showEndDivider,
            timeRow = timeRow,
            restTimeRow = restTimeRow,
            creditCardRow = creditCardRow,
            urlRow = urlRow,
            introRow = introRow,
            trafficGuideRow = trafficGuideRow,
            otherRow = otherRow,
            parkingFeeRow = parkingFeeRow,
            parkingNoteRow = parkingNoteRow,
            gasTypeRow = gasTypeRow,
            gasServiceRow = gasServiceRow,
            gasSelfRow = gasSelfRow,
            gasBusinessRow = gasBusinessRow,
            showBooking = hasBooking,
            bookingInfo = bookingInfo,
            congestionLevel = poiDetail.congestionLevel
        )
    }

    private fun buildReviewState(reviewInfo: ReviewsResult?): PoiReviewUiState {
        val reviews = reviewInfo?.reviews.orEmpty()
        // The list must be non-empty. The button uses maxCount, not the list size, so 3 listed
        // reviews with maxCount 57 give a label with 57.
        if (reviews.isNotEmpty() && reviewInfo != null) {
            return PoiReviewUiState(
                showSection = true,
                buttonText = buildCommentLabel(reviewInfo.maxCount),
                reviews = reviews
            )
        }
        return PoiReviewUiState()
    }

    private fun buildPhotoState(photoList: PhotoList?): PoiPhotoUiState {
        val max = photoList?.max ?: 0
        val photos = photoList?.photos.orEmpty()
        // Both a non-zero max and at least one photo are needed. The label and maxCount use max,
        // not the list size.
        if (max != 0 && photos.isNotEmpty()) {
            return PoiPhotoUiState(
                showSection = true,
                buttonText = buildPictureLabel(max),
                maxCount = max,
                photos = photos
            )
        }
        return PoiPhotoUiState()
    }

    private fun buildCouponState(couponInfo: CouponInfo?): PoiCouponUiState {
        // The coupon section shows only for a coupon with a positive cpId. The section is a part of
        // the page's reply, whose code was read for the whole reply, so it has no code of its own.
        if (couponInfo == null || couponInfo.cpId <= 0) {
            return PoiCouponUiState()
        }

        // Null text fields become empty strings, and each field's show flag is true only when it
        // is non-empty.
        val couponImageUrl = couponInfo.picUrl.orEmpty()
        val couponTitle = couponInfo.title.orEmpty()
        val couponMarketingTitle = couponInfo.marketingTitle.orEmpty()
        val couponPriceMessage = couponInfo.priceMsg.orEmpty()
        val couponName = couponInfo.couponName.orEmpty()

        // showDivider follows the name's presence, so the divider shows only together with a name.
        return PoiCouponUiState(
            showSection = true,
            imageUrl = couponImageUrl,
            showImage = couponImageUrl.isNotEmpty(),
            title = couponTitle,
            showTitle = couponTitle.isNotEmpty(),
            marketingTitle = couponMarketingTitle,
            showMarketingTitle = couponMarketingTitle.isNotEmpty(),
            priceMessage = couponPriceMessage,
            showPriceMessage = couponPriceMessage.isNotEmpty(),
            name = couponName,
            showName = couponName.isNotEmpty(),
            showDivider = couponName.isNotEmpty(),
            timeText = if (couponInfo.cpType == 1) {
                // Type 1 uses the received text. Every other type, including those with no tag,
                // uses the limit-days text.
                couponInfo.getReceivedText(getApplication())
            } else {
                couponInfo.getLimitDaysText(getApplication())
            },
            couponTagResId = when (couponInfo.cpType) {
                // Types 1 and 2 share one drawable and types 4 and 5 another. Any other type gets
                // no tag, and showCouponTag below is true for exactly these four types, so the tag
                // never shows without an image.
                1, 2 -> R.drawable.coupon_shop
                4, 5 -> R.drawable.coupon_lk
                else -> null
            },
            showCouponTag = couponInfo.cpType == 1
                    || couponInfo.cpType == 2
                    || couponInfo.cpType == 4
                    || couponInfo.cpType == 5
        )
    }

    private fun buildRow(value: String?): PoiDetailRowUiState {
        // Null and empty both give a hidden row. Any other string, even one made only of spaces,
        // is shown as it is.
        return if (value.isNullOrEmpty()) {
            PoiDetailRowUiState()
        } else {
            PoiDetailRowUiState(
                text = value,
                show = true
            )
        }
    }

    private fun buildOpenTimeRow(
        poiDetail: PlaceInfo,
        poiInfo: PoiSummary?,
        context: Application
    ): PoiDetailRowUiState {
        // The row is hidden when there is no time,
        // no network, or openType -1 or 3.
        val time = poiDetail.time
        if (time.isNullOrEmpty()) {
            return PoiDetailRowUiState()
        }
        if (!AppUtils.hasNetworkConnection(context)) {
            return PoiDetailRowUiState()
        }
        if (poiInfo?.openType == -1 || poiInfo?.openType == 3) {
            return PoiDetailRowUiState()
        }

        // A null poiInfo passes the checks above and gets no prefix. Example: openType 2 with time
        // "10:00-22:00" gives the type-2 prefix, which ends in two spaces, then the time; openType
        // 0 gives the time alone.
        val openTypeText = when (poiInfo?.openType) {
            1 -> "營業中  "
            2 -> "休息中  "
            else -> ""
        }

        return PoiDetailRowUiState(
            text = openTypeText + time,
            show = true
        )
    }

    private fun buildReviewCountText(poiInfo: PoiSummary): String {
        // Example: reviewsCount 12 gives "12" followed directly by the resource text, with no
        // separator added.
        return poiInfo.reviewsCount.toString() + getApplication<Application>().getString(
            R.string.how_much_people_comment
        )
    }

    private fun buildPictureLabel(count: Int): String {
        // The count sits between the prefix and trail resources with no spacing added, so 8 gives
        // prefix, then "8", then trail.
        return getApplication<Application>().getString(R.string.picture_prefix) +
                count +
                getApplication<Application>().getString(R.string.picture_trail)
    }

    private fun buildCommentLabel(count: Int): String {
        // Same shape as buildPictureLabel but with the comment resources. It receives the review
        // total maxCount.
        return getApplication<Application>().getString(R.string.comment_prefix) +
                count +
                getApplication<Application>().getString(R.string.comment_trail)
    }

    private fun getRating(args: PoiInfoArgs): Int {
        // The source data's roadId, or 0 when there is no source data. loadPoi passes it as the
        // second argument of the request.
        return args.sourceData?.roadId ?: 0
    }

    private fun resolvePoiName(args: PoiInfoArgs): String {
        // Takes the first non-null of the trip bundle's ubCode, the coupon POI's uniqueKeyOrEmpty
        // and the source data's ubCode, falling back to an empty string. loadPoi, openReportPage
        // and resolveLayoutFlags all rely on this one value.
        return args.tripBundle?.ubCode
            ?: args.couponPoiInfo?.uniqueKeyOrEmpty
            ?: args.sourceData?.ubCode.orEmpty()
    }

    /** After a route action the action menu is worked out again from the current arguments. */
    fun updateActionState(isInNavi: Boolean, isSuccess: Boolean) {
        // Before initialize, poiInfoArgs is null, so this sets the mode for the no-code case.
        mutableUiState.update { it.copy(actionMenuMode = resolveLayoutFlags(poiInfoArgs)) }
    }

    // Menu layout flags: 32 without a resolvable code, 2097152 once one is known
    private fun resolveLayoutFlags(args: PoiInfoArgs?): Int {
        // Null args make let return null, which counts as empty, just as an empty resolved code
        // does.
        return if (args?.let(::resolvePoiName).isNullOrEmpty()) {
            32
        } else {
            2097152
        }
    }
}
