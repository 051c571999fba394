/*
 * Shows the owner-service menu as a grid and sends each tapped tile to an external URL, an in-app
 * browser or a native screen. onViewCreated first prepares the progress dialog, then subscribes to
 * OwnerGroupViewModel, then fills the RecyclerView adapter from viewModel.getOwners(). The
 * adapter's click listener calls handleServiceItem, which branches on the item's type and then,
 * for in-app items, on its id. Results from the view model come back through flows and LiveData: a
 * failure toast, the progress dialog's visibility, and intents to start.
 */
package com.tortafen.ui.info

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import app.ui.list.HighwayListAdapter
import app.place.HiltBaseFragment
import com.tortafen.model.owner.OwnerServiceGridItem
import com.tortafen.model.owner.OwnerServiceType
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.NaviBaseActivity
import com.tortafen.ui.group.UiFriendGroupIntroActivity
import com.tortafen.ui.kmpt.UiKmptMain
import com.tortafen.ui.login.UILoginMain
import com.tortafen.ui.trip.UiTripIntroActivity
import com.tortafen.utility.AnalyticsHelper
import com.tortafen.utility.DialogFactory
import com.tortafen.utility.MemberNavigationHelper
import util.MessageHelper
import app.databinding.NaviMenuBinding
import app.extensions.createWaitDialog
import app.extensions.isNetworkAvailable
import app.extensions.runIfAvailable
import app.extensions.toIntent
import kotlinx.coroutines.launch
import app.owner.OwnerCouponProvider
import app.main.OwnerGroupViewModel
import android.app.ProgressDialog

class InfoServiceFragment : HiltBaseFragment<NaviMenuBinding>() {

    companion object {
        fun create(): InfoServiceFragment {
            return InfoServiceFragment()
        }
    }

    /**
     * Lazy, so the host activity is cast to UIInfoMain only on first use; it throws
     * ClassCastException if the fragment sits in another activity.
     */
    private val mainInfo by lazy {
        (requireActivity() as UIInfoMain).viewModel
    }

    private val viewModel: OwnerGroupViewModel by viewModels()
    /**
     * Must be assigned by ensureProgressDialog before the loading observer fires, or reading it
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var progressBar: ProgressDialog

    private fun ensureProgressDialog() {
        if (!::progressBar.isInitialized) {
            // Falls back to the MessageHelper dialog only when createWaitDialog returns null; the
            // isInitialized check stops a second call from replacing an existing dialog.
            progressBar = requireContext().createWaitDialog() ?: MessageHelper.buildProgressDialogAndSetCancelIfDismiss(requireActivity())
        }
    }

    private fun openCoupon() {
        trackEvent("member_service", null, "coupon")
        viewModel.recordLastVisit()
        Intent(requireContext(), UIInfoCouponList::class.java).let { intent ->
            startActivity(intent)
        }
    }

    private fun openOilPrice() {
        trackEvent("member_service", null, "oil_price")
        startActivity(UIInfoRealTimeOilActivity.createIntent(requireContext()))
    }

    /**
     * OUTER_IGNORE_PROMPT opens the URL straight away, while the two OPEN_WEB types go through
     * openWebUrl with the inner-browser flag set to false and true.
     */
    private fun handleServiceItem(item: OwnerServiceGridItem) {
        when (item.type) {
            OwnerServiceType.OUTER_IGNORE_PROMPT -> openUrl(item.webUrl)
            OwnerServiceType.OPEN_WEB_OUTER -> openWebUrl(item.name, item.id, item.webUrl, false)
            OwnerServiceType.OPEN_WEB_INNER -> openWebUrl(item.name, item.id, item.webUrl, true)
            OwnerServiceType.IN_APP -> {
                // Each id is compared against the ids of the items from OwnerCouponProvider; an
                // IN_APP item whose id matches none of them does nothing.
                when (item.id) {
                    OwnerCouponProvider.getFuelPrice().id -> openOilPrice()
                    OwnerCouponProvider.getParking().id -> openParkingFee()
                    OwnerCouponProvider.getCoupon().id -> openCoupon()
                    OwnerCouponProvider.getSmartParking().id -> openParkPay()
                    OwnerCouponProvider.getFriendGroup().id -> openGroup()
                    OwnerCouponProvider.getTrip().id -> openTrip()
                    OwnerCouponProvider.getLineShare().id -> openLineSharing()
                    OwnerCouponProvider.getKmpt().id -> openKmpt()
                }
            }
        }
    }

    /**
     * Logged-in users go through the network check in openGroupOrRetry; everyone else gets the
     * group intro screen.
     */
    private fun openGroup() {
        if (MemberNavigationHelper.isLoggedIn(requireContext())) {
            openGroupOrRetry()
        } else {
            UiFriendGroupIntroActivity.createIntentFrom(requireContext(), 32, false)
                .let {
                    startActivity(it)
                }
        }
    }

    private fun openKmpt() {
        activity?.let {
            startActivity(Intent(it, UiKmptMain::class.java))
        }
    }

    private fun openLineSharing() {
        trackEvent("member_service", null, "line_sharing")
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example")))
    }

    private fun openParkPay() {
        showMessage(R.string.category_info_main_owner, R.string.event_info_main_click_park_pay)
        startActivity(UiParkPayIntroActivity.createIntent(requireContext(), false))
    }

    private fun openParkingFee() {
        showMessage(R.string.category_info_main_owner, R.string.event_info_main_click_parking_fee)

        // Member mode is read from the host activity's view model, not from this fragment's;
        // outside member mode the login screen opens instead.
        if (mainInfo.isMemberMode()) {
            runIfAvailable {
                startActivity(UIParkingFeeQueryActivity.createIntent(requireContext()))
            }
        } else {
            startActivity(
                UILoginMain.buildIntent(
                    requireContext(),
                    32
                )
            )
        }
    }

    private fun openTrip() {
        showMessage(R.string.category_info_main, R.string.event_info_main_click_trip)
        startActivity(Intent(requireContext(), UiTripIntroActivity::class.java))
    }

    private fun setupPoiSearch() {
        binding.recyclerView.setOnClickListener {
            startActivity(UiInfoPoiSearch.createPoiIntent(requireContext()))
        }
    }
    private fun observeViewModel() {
        // Every emission shows the same toast, whatever its value.
        viewModel.sharedEvents.let {
            val lifecycleOwner = viewLifecycleOwner
            lifecycleOwner.lifecycleScope.launch {
                // Collection runs only while the view is at least STARTED, is cancelled when it
                // stops, and starts again on the next start, so requireContext is called only
                // while the view is attached.
                lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    it.collect { _ ->
                        MessageHelper.showToast(requireContext(), "\u7db2\u8def\u5931\u6557\uff0c\u8acb\u91cd\u8a66")
                    }
                }
            }
        }

        // Each true shows the dialog and each false dismisses it.
        viewModel.loading.observe(viewLifecycleOwner) {
            if (it) {
                progressBar.show()
            } else {
                progressBar.dismiss()
            }
        }

        viewModel.sharedUiEvents.let {
            val lifecycleOwner = viewLifecycleOwner
            lifecycleOwner.lifecycleScope.launch {
                lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // Each emitted model is turned into an intent by toIntent and started from the
                    // activity.
                    it.collect { models ->
                        val intent = models.toIntent(requireActivity(), false)
                        requireActivity().startActivity(intent)
                    }
                }
            }
        }
    }

    private fun openGroupOrRetry() {
        // When offline it shows a retry toast and returns before tracking or refreshGroups runs.
        if (!requireActivity().isNetworkAvailable()) {
            Toast.makeText(requireContext(), getString(R.string.web_request_plz_retry), Toast.LENGTH_SHORT).show()
            return
        }

        trackEvent("member_service", null, "group")
        viewModel.refreshGroups()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = NaviMenuBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // ensureProgressDialog has to run before observeViewModel, because the loading observer
        // uses progressBar.
        ensureProgressDialog()
        setupPoiSearch()
        observeViewModel()

        // Throws ClassCastException unless the host activity is a NaviBaseActivity.
        val isPortrait = (requireActivity() as NaviBaseActivity).isPortrait()
        with(binding.recyclerView) {
            // Two columns in portrait, four otherwise
            val spanCount = if (isPortrait) 2 else 4
            // For example, eight tiles fill four rows of two in portrait and two rows of four
            // otherwise.
            layoutManager = GridLayoutManager(requireContext(), spanCount)
            // The list is read once here, so tiles change only when the view is created again.
            val serviceList = viewModel.getOwners()
            val serviceListAdapter = HighwayListAdapter(requireContext(), serviceList)
            serviceListAdapter.listener = (
                object : HighwayListAdapter.OnItemClickListener {
                    override fun onItemClick(itemService: OwnerServiceGridItem, position: Int) {
                        handleServiceItem(itemService)
                    }
                }
            )
            adapter = serviceListAdapter
        }
    }

    fun openWebUrl(name: String, id: String, url: String?, shouldUseInnerBrowser: Boolean) {
        // A null URL returns before the analytics event is logged, so nothing is recorded.
        url ?: return
        AnalyticsHelper.logEvent(activity, "member_service", null, id)

        if (shouldUseInnerBrowser) {
            startActivity(
                UIBrowser.newIntent(
                    requireContext(), name, url, false,
                )
            )
        } else {
            // The external browser opens only from the dialog's callback, not when the dialog is
            // shown.
            DialogFactory.createLeaveBrowserDialog(requireContext()) { _, _ ->
                Intent(Intent.ACTION_VIEW, Uri.parse(url)).let {
                    startActivity(it)
                }
            }.show()
        }
    }

    fun openUrl(url: String?) {
        // Unlike openWebUrl, this logs no analytics event and asks for no confirmation.
        url ?: return
        Intent(Intent.ACTION_VIEW, Uri.parse(url)).let {
            startActivity(it)
        }
    }
}
