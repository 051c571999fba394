/*
 * Shows a place's reviews on a black screen as one lazy list, with a loading row, an optional
 * average-rating header, then one row per review, and lets the user report a review. parseArgs
 * stores the place code and a count from the bundle. The first composition loads page 1 for that
 * code through the view model. Scrolling near the end of the loaded reviews loads further pages
 * until the list reaches that count. The report choice lives in a field that the dialog's radio
 * buttons change and its confirm button sends.
 */
package com.tortafen.ui.info

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.widget.Toast
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import app.booking.ReviewViewModel
import com.tortafen.model.ParkingRecommend
import com.tortafen.model.ReportType
import com.tortafen.model.ReviewsResult.Review
import com.tortafen.model.json.ReportRequest
import com.tortafen.naviking.telemetrics.R
import com.tortafen.utility.DialogFactory
import com.tortafen.utility.MemberNavigationHelper
import app.extensions.getActivity
import app.place.IntCallback
import app.place.PoiReviewComposables
import poi.review.UIPoiReviewListHeader
import poi.review.UiPoiReviewListItem
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.material.LocalContentColor
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color

class UIInfoPoiReviewActivity : PoiReviewBaseActivity() {

    private var reviewAverageInfo: ParkingRecommend? = null
    private var ubCode: String? = null
    /**
     * Report kind that gets sent; showReportDialog resets it each time the dialog opens.
     */
    private var reviewReportType = ReportType.TYPE_REPORT_REVIEW.value
    /**
     * Page number of the last load; it starts at 1 and is raised before each further load.
     */
    private var reviewPage: Int = 1
    /**
     * List size at which the last further page was asked for; -1 can never equal a real size, so
     * the first request is never blocked.
     */
    private var nextPageRequestedAtSize: Int = -1
    private val viewModel: ReviewViewModel by viewModels()

    override fun getPageName(): String = getString(R.string.ga_page_view_poi_reviews)

    override fun onReady() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawableResource(R.color.black)
        setComposeContent {
            // The header's texts take the content colour: white, as the reviews' own, on the black ground.
            CompositionLocalProvider(LocalContentColor provides Color.White) { createScreenContent() }
        }
    }

    override fun parseArgs(bundle: Bundle?) {
        bundle?.let {
            reviewAverageInfo = it.getParcelable("mReviewAvgerInfoResult")
            ubCode = it.getString("mUBCode")
            // The paging check reads this value as the most reviews the list may hold, and stops
            // loading once the list reaches it.
            viewModel.page = it.getInt("mReviewInfoMaxCount")
        }
    }

    @Composable
    private fun createScreenContent() {
        val loadedReviews = viewModel.reviews.collectAsState()
        // Keeps only the Review entries of the collected list, and recomputes only when that list
        // changes.
        val reviews = remember { derivedStateOf { loadedReviews.value.filterIsInstance<Review>() } }
        val loading = viewModel.loading.collectAsState()
        val mContext = LocalContext.current

        // Keyed on Unit, so it runs once per composition and is not rerun on recomposition; it
        // uses whatever ubCode parseArgs stored.
        LaunchedEffect(key1 = Unit, block = {
            viewModel.loadReviews(ubCode, reviewPage)
        })


        LazyColumn(modifier = Modifier.fillMaxSize()) {
            buildReviewList(loading, reviews, mContext)
        }
    }

    private fun LazyListScope.buildReviewList(
        loading: State<Boolean>,
        reviews: State<List<Review>>,
        context: Context
    ) {

        if (loading.value) {
            // The loading row is the list's first item while loading is true.
            item(content = PoiReviewComposables.poiReviewContent)
        }

        reviewAverageInfo?.let {
            // The header is left out when average info is absent or all empty.
            if (!it.isAllEmpty()) {
                item { UIPoiReviewListHeader(it) }
            }
        }

        items(reviews.value) { review ->
            UiPoiReviewListItem(review) {
                // The click handler captures its own review, so the report names that row's
                // reviewsId.
                showReportDialog(context, review)
            }
        }

        // Adds one item per loaded review after the review rows. Each item only holds an effect,
        // which runs once when that item is first composed.
        itemsIndexed(reviews.value) { index, _ ->
            LaunchedEffect(key1 = Unit, block = {
                // Request the next page once an item close to the end of the loaded list is shown
                val maxCount = viewModel.page
                if (reviews.value.size - index < 3 && maxCount > reviews.value.size && !loading.value &&
                    nextPageRequestedAtSize != reviews.value.size
                ) {
                    // Stores the size before loading, so other trailing items at the same size do
                    // not ask for that page again. Example: 20 reviews loaded, max 45, index 18
                    // gives 20 - 18 = 2, which is under 3. The size 20 is stored, the page goes to
                    // 2, and the load starts.
                    nextPageRequestedAtSize = reviews.value.size
                    reviewPage++
                    viewModel.loadReviews(ubCode, reviewPage)
                }
            })
        }
    }

    private fun showReportDialog(context: Context, review: Review) {
        // Resets the kind so a choice from a previously opened dialog does not carry over.
        reviewReportType = ReportType.TYPE_REPORT_REVIEW.value

        val dialog = DialogFactory.createReportDialog(
            context.getActivity(),
            { _, id ->
                when (id) {
                    R.id.mRadioButton0 -> reviewReportType = ReportType.TYPE_REPORT_REVIEW.value
                    R.id.mRadioButton1 -> reviewReportType = ReportType.TYPE_REPORT_USER_OF_REVIEW.value
                    R.id.mRadioButton2 -> reviewReportType = ReportType.TYPE_BLOCK_USER_OF_REVIEW.value
                }
            },
            { _, _ ->
                if (MemberNavigationHelper.isLoggedIn(context)) {
                    viewModel.submitReport(
                        ubCode,
                        ReportRequest(reviewReportType, review.reviewsId),
                        object : IntCallback {
                            override fun onValue(result: Int) {
                                when (result) {
                                    // Result 1 shows the success toast, -4803 shows a blocking
                                    // alert with the self-report message, and any other value
                                    // shows the failure toast.
                                    1 -> {
                                        getString(R.string.error_report_pass).run {
                                            showToastFromState(this)
                                        }
                                    }

                                    -4803 -> AlertDialog.Builder(this@UIInfoPoiReviewActivity).apply {
                                        setMessage(getString(R.string.error_report_self_title))
                                        setPositiveButton(
                                            getString(R.string.confirm)
                                        ) { _, _ -> }
                                        // The alert can only be closed with its confirm button.
                                        setCancelable(false)
                                    }.show()

                                    else -> {
                                        showToastFromState(getString(R.string.error_report_failure))
                                    }
                                }
                            }
                        })
                } else {
                    Toast.makeText(context, getString(R.string.login_first), Toast.LENGTH_SHORT)
                        .show()
                }
            }).show()

        // Width is set after show(), on the dialog that is already shown.
        DialogFactory.resizeDialogWidth(context.getActivity(), dialog)
    }

    private fun showToastFromState(msg: String) {
        msg.run {
            showToast(this)
        }
    }

    private fun showToast(msg: String) {
        // The toast is shown with the activity as its context, not the composable's context.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }
}
