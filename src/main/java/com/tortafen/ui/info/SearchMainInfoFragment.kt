/*
 * Hosts a Compose search screen inside a fragment and reacts to events from a shared HomeViewModel
 * by launching activities, logging analytics events, or passing selected entries to the hosting
 * activity. The display mode is read from arguments set by create, falls back to NORMAL, and
 * decides both the analytics screen name and what an entry selection does. onCreateView sets the
 * Compose content and logs the screen view. onViewCreated starts event collection bound to the
 * view lifecycle, and onResume resets view model state on each return to the foreground.
 */
package com.tortafen.ui.info

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.compose3.SearchBarStyle
import app.compose3.ThemeMode
import app.databinding.ComposeBaseBinding
import app.extensions.logEvent
import app.extensions.logScreenView
import app.extensions.openFavoriteItem
import app.parking.UiEvent
import app.place.DisplayMode
import app.place.HiltBaseViewFragment
import app.push.nonNullPass
import app.search2.FuzzySearchMainRoute
import app.search2.HomeViewModel
import app.theme2.naviKingColors
import app.theme2.naviKingTheme
import com.tortafen.naviking.telemetrics.R
import com.tortafen.ui.NaviBaseActivity
import kotlinx.coroutines.launch
import poi.icon.PoiIcons
import poi.icon.PoiIcons.IconSpec
import ui.compose.component.UnscaledFontProvider

class SearchMainInfoFragment : HiltBaseViewFragment<ComposeBaseBinding>() {

	companion object {
		private const val ARG_FRAGMENT_TYPE = "arg_fragment_type"

		/**
		 * The mode is stored by enum name, and readFragmentType turns it back with valueOf, so the
		 * stored string must match a DisplayMode constant exactly.
		 */
		fun create(type: DisplayMode): SearchMainInfoFragment {
			return SearchMainInfoFragment().apply {
				arguments = Bundle().apply { putString(ARG_FRAGMENT_TYPE, type.name) }
			}
		}
	}

	private val viewModel: HomeViewModel by viewModels()

	/**
	 * Lazy, so arguments are read once on first access; create must already have attached them by
	 * then.
	 */
	private val fragmentType by lazy { readFragmentType() }

	private fun readFragmentType(): DisplayMode {
		// A missing argument yields NORMAL, but a string matching no constant makes valueOf throw
		// IllegalArgumentException.
		return arguments?.getString(ARG_FRAGMENT_TYPE)?.let {
			DisplayMode.valueOf(it)
		} ?: DisplayMode.NORMAL
	}

	/**
	 * All three modes currently give the same screen name; as a when expression, it stops
	 * compiling if DisplayMode gains a constant without a branch here.
	 */
	private fun screenViewName(): String = when (fragmentType) {
		DisplayMode.NORMAL, DisplayMode.ANDROID_AUTO, DisplayMode.SELECT_POI -> getString(R.string.ga_screen_view_search_main).nonNullPass()
	}

	fun setSearchType(type: SearchBarStyle) {
		viewModel.updateSearchBar(type)
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View {
		// Runs on every view creation, so returning to the fragment from the back stack logs
		// another screen view.
		logScreenView(screenViewName())

		val binding = ComposeBaseBinding.inflate(inflater, container, false)
		binding.composeView.setContent {
			SearchScreen()
		}
		// The base class binding is set only after the Compose content is attached, and the same
		// instance's root is returned.
		this.binding = binding

		return binding.root
	}

	override fun onResume() {
		super.onResume()
		// Runs on every resume, including after returning from any activity started below, so the
		// search state starts fresh each time.
		viewModel.resetState()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		setupViews()
		observeViewModel()
	}

	// --- Compose Entry Point ---

	@Composable
	private fun SearchScreen() {
		UnscaledFontProvider {
			SearchRoute()
		}
	}

	@Composable
	private fun SearchRoute() {
		// The background is transparent so the fragment's host layout shows through the search UI.
		naviKingTheme(colors = naviKingColors().copy(background = Color.Transparent)) {
			FuzzySearchMainRoute(
				viewModel = viewModel,
				fragmentType = fragmentType,
				poiIconSource = remember {
					object : PoiIcons.BitmapSource {
						override fun render(spec: IconSpec.BytesBitmap) = with(PoiIcons) { spec.render() }
					}
				}

			)
		}
	}

	// --- Setup ---

	private fun setupViews() {
	}

	// --- Event Observation ---

	private fun observeViewModel() {
		val flow = viewModel.getEventFlow()
		val owner = viewLifecycleOwner

		owner.lifecycleScope.launch {
			// Collection runs only while the view is at least STARTED; it is cancelled when the
			// view stops and restarts when it starts again.
			owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
				flow.collect { event ->
					when (event) {
						// A null event is ignored.
						null -> Unit
						is UiEvent.EntrySelected -> handleEvent(event)
						is UiEvent.FavoriteSelected -> {
							(requireActivity() as? NaviBaseActivity)?.openFavoriteItem(event.favItemN3)
						}

						is UiEvent.TypeSelected -> onSearchTypeChanged(event.type)
						UiEvent.Back -> openMore()
						UiEvent.Cancel -> openFavorites()
						UiEvent.Clear -> openMixSearch()
						// Close starts no screen; it only logs the keyboard click label.
						UiEvent.Close -> {
							val gaLabel = getString(R.string.ga_click_keyboard).nonNullPass()
							logEvent(gaLabel, screenViewName())
						}

						UiEvent.Dismiss -> openNearby()
						UiEvent.Refresh -> openFuzzySearch()
						UiEvent.Retry -> openBookings()
					}
				}
			}
		}
	}

	// --- Navigation Actions ---

	private fun openNearby() {
		val gaLabel = getString(R.string.ga_click_nearby).nonNullPass()
		logEvent(gaLabel, screenViewName())
		startActivity(Intent(requireContext(), UiInfoSearchAroundActivity::class.java))
	}

	private fun openFavorites() {
		val gaLabel = getString(R.string.ga_click_favorite).nonNullPass()
		logEvent(gaLabel, screenViewName())
		startActivity(BaseContainerActivity.favoriteIntent(requireContext()))
	}

	private fun openMore() {
		val gaLabel = getString(R.string.ga_click_more).nonNullPass()
		logEvent(gaLabel, screenViewName())
		startActivity(Intent(requireContext(), UiInfoSearchMoreActivity::class.java))
	}

	private fun openBookings() {
		val gaLabel = getString(R.string.ga_click_bookings).nonNullPass()
		logEvent(gaLabel, screenViewName())
		startActivity(Intent(requireContext(), UIInfoReservation::class.java))
	}

	private fun onSearchTypeChanged(type: ThemeMode) {
		// ThemeMode.System opens fuzzy search; every other value opens mix search.
		if (type == ThemeMode.System) {
			openFuzzySearch()
		} else {
			openMixSearch()
		}
	}

	// --- Event Handling ---

	private fun handleEvent(event: UiEvent.EntrySelected) {
		// NORMAL hands the entry to UIInfoMain, ANDROID_AUTO to UiAutoSearchInfoMainActivity, and
		// SELECT_POI ignores it.
		when (fragmentType) {
			DisplayMode.NORMAL -> showInfoMainResult(event)
			DisplayMode.ANDROID_AUTO -> showAutoSearchResult(event)
			DisplayMode.SELECT_POI -> doNothing()
		}
	}

	private fun showAutoSearchResult(event: UiEvent.EntrySelected) {
		// If the host is some other activity type, the event is dropped without any effect.
		val activity = requireActivity() as? UiAutoSearchInfoMainActivity ?: return
		activity.showInfoWithEntryType(event.info, event.entryType)
	}

	private fun showInfoMainResult(event: UiEvent.EntrySelected) {
		val activity = requireActivity() as? UIInfoMain ?: return
		activity.setHomeOrCompany(event.info, event.entryType)
	}

	private fun doNothing() {
		// do nothing
	}

	/**
	 * Unlike the other open methods, this one and openFuzzySearch log no analytics event.
	 */
	private fun openMixSearch() {
		startActivity(Intent(requireContext(), UiInfoMixSearch::class.java))
	}

	private fun openFuzzySearch() {
		startActivity(Intent(requireContext(), FuzzySearchResultActivity::class.java))
	}
}
