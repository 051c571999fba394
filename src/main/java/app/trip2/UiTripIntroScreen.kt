/*
 * Builds a two-page trip intro screen: a top bar, a tab row and a horizontal pager whose first
 * page lists suggested trips and whose second lists the user's own trips. The route composable
 * reads log-in state from MemberViewModel, derives the showLogIn flag and forwards each screen
 * event to NavListener. The inner screen uses the log-in state to gate the second tab, swiping and
 * the create action. The current page lives in the pager state, which the tabs and the indicator
 * both read.
 */
package app.trip2

import android.app.Activity
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.IconButton
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.listener.NavListener
import app.theme.AppTextStyles
import app.theme2.AppColors
import kotlinx.coroutines.launch

/**
 * Maps each screen event to a NavListener call: the log-in prompt goes to onNavClear, suggested
 * items to onNavRoute, the user's own trips to onNavName and trip creation to onNavStart.
 */
@Composable
fun UiTripIntroScreenRoute(
    myTripViewModel: TripSyncViewModel,
    tripIntroViewModel: MemberViewModel = viewModel(),
    event: NavListener
) {
    val uiState by tripIntroViewModel.uiState.collectAsStateWithLifecycle()
    // Kept across recompositions; it starts false, so no jump to the second page happens on first
    // display.
    var showLogIn by remember { mutableStateOf(false) }

    // Set once the user logs in, cleared once they log out
    DisposableEffect(uiState.isLogIn) {
        // Captured separately by each effect instance, so the dispose lambda sees the value from
        // before the change: a change from false to true sets showLogIn true, and a change from
        // true to false sets it false.
        val wasLogIn = uiState.isLogIn
        // Nothing runs on first composition; the old effect is disposed whenever isLogIn changes,
        // so showLogIn follows the new log-in state then.
        onDispose { showLogIn = !wasLogIn }
    }
    UiTripIntroScreen(
        isLogIn = uiState.isLogIn,
        showLogIn = showLogIn,
        myTripViewModel = myTripViewModel,
        showLogInDialog = {
            event.onNavClear()
        },
        onSuggestItemClick = { planId ->
            event.onNavRoute(planId)
        },
        onMyTripItemClick = { planId ->
            event.onNavName(planId)
        },
        onTripCreateClick = { event.onNavStart() }
    )
}


/**
 * Every callback comes from the caller, and log-in state arrives as plain booleans, so the only
 * state held here is the pager position.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun UiTripIntroScreen(
    isLogIn: Boolean = false,
    showLogIn: Boolean = false,
    myTripViewModel: TripSyncViewModel = viewModel(),
    showLogInDialog: () -> Unit,                      // 显示登录对话框
    onSuggestItemClick: (String) -> Unit,             // 建議行程項目點擊
    onMyTripItemClick: (String) -> Unit,                    // 我的行程項目點擊
    onTripCreateClick: () -> Unit                    // 建立行程按鈕點擊
) {

    // The page count is fixed at two, matching the two tab titles and the two branches of the
    // pager content.
    val pagerState = rememberPagerState(initialPage = 0) { 2 }
    val coroutineScope = rememberCoroutineScope()
    // Null when the context is not an Activity; the back icon then does nothing.
    val activity = LocalContext.current as? Activity
    val tabs = mutableListOf("行程懶人包", "我的行程")
    // Read from the pager on each recomposition, so the highlighted tab and the indicator follow
    // the page actually shown, including after swipes.
    var selectedTabIndex = pagerState.currentPage

    if (showLogIn) {
        // Keyed on Unit, so it runs once each time this branch enters composition rather than on
        // every recomposition.
        LaunchedEffect(Unit) { pagerState.animateScrollToPage(1) }
    }

    Column {

        TopAppBar(
            title = {},
            navigationIcon = {
                IconButton(onClick = { activity?.finish() }) { UiTripIntroSingletons.introScreenPreview() }
            },
            actions = {
                IconButton(
                    onClick = {
                        when {
                            // Creating a trip needs log-in; a logged-out user gets the log-in
                            // callback instead.
                            isLogIn -> onTripCreateClick()

                            else -> showLogInDialog()
                        }
                    }
                ) { UiTripIntroSingletons.errorTextPreview() }
            },
            backgroundColor = AppColors.barGreen,
            elevation = 4.dp
        )

        TabRow(
            selectedTabIndex = selectedTabIndex,
            backgroundColor = AppColors.barGreen,
            indicator = {
                TabRowDefaults.Indicator(
                    Modifier.tabIndicatorOffset(it[selectedTabIndex]),
                    color = Color.White
                )
            },
            tabs = {

                tabs.forEachIndexed { index, title ->

                    Tab(
                        selected = selectedTabIndex == index,
                        onClick = {

                            if (index == 1 && !isLogIn) {
                                // The tap only raises the log-in prompt, so the pager stays on its
                                // current page.
                                showLogInDialog()
                            } else {
                                // This assignment is local only; the lasting change is the pager
                                // scroll launched next, which updates currentPage.
                                selectedTabIndex = index
                                coroutineScope.launch {
                                    pagerState.animateScrollToPage(index)
                                }
                            }
                        },
                        text = {
                            Text(
                                text = title,
                                color = if (selectedTabIndex == index) Color.White else Color.LightGray,
                                maxLines = 1,
                                style = AppTextStyles.textStyle16Secondary,
                            )
                        }
                    )
                }
            }
        )

        // Swiping works only when logged in, so a logged-out user cannot reach page 1 by gesture;
        // a beyondViewportPageCount of 1 keeps the neighbouring page composed.
        HorizontalPager(
            modifier = Modifier.fillMaxWidth(),
            state = pagerState,
            beyondViewportPageCount = 1,
            userScrollEnabled = isLogIn,
        ) { index ->
            when (index) {
                0 -> SuggestTripListScreenRoute(
                    onItemClick = onSuggestItemClick
                )

                // Passes on the caller's TripSyncViewModel and reuses the same create callback as
                // the top bar.
                1 -> MyTripListScreenRoute(
                    viewModel = myTripViewModel,
                    onItemClick = onMyTripItemClick,
                    onCreate = onTripCreateClick
                )
            }

        }
    }
}
