/*
 * Hosts a two-screen navigation graph in a full-size box: a list of route paths and a view of one
 * route. Both screens read the same RoutePathList state and share one NavHostController. Tapping a
 * list item first passes its index to the caller's callback and then navigates to the view screen.
 * The view's edit action pops back to the existing list entry and then notifies the optional
 * listener.
 */
package app.route

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController

@Composable
fun RoutePathListLayout(
    modifier: Modifier = Modifier,
    routePathList: RouteUiState.RoutePathList,
    navController: NavHostController = rememberNavController(),
    listener: RoutePathListener? = null,
    onRoutePathItemClick: (Int) -> Unit,
    onClose: () -> Unit = {},
    onBack: () -> Unit = {},
) {
    Box(modifier = modifier.fillMaxSize()) {
        // Starting at the LIST id means the list is shown first, and the view screen can only be
        // reached by navigating from it.
        NavHost(
            navController = navController,
            startDestination = RouteListMode.LIST.id,
        ) {
            populateNavHost(
                routePathList = routePathList,
                onRoutePathItemClick = onRoutePathItemClick,
                navController = navController,
                onClose = onClose,
                onBack = onBack,
                listener = listener,
            )
        }
    }
}

private fun NavGraphBuilder.populateNavHost(
    routePathList: RouteUiState.RoutePathList,
    onRoutePathItemClick: (Int) -> Unit,
    navController: NavHostController,
    onClose: () -> Unit,
    onBack: () -> Unit,
    listener: RoutePathListener?,
) {
    // Each destination is registered under a RouteListMode id, and navigate and popBackStack below
    // must use these same ids to find it.
    composable(RouteListMode.LIST.id) {
        routePathListContent(
            routePathList = routePathList,
            onRoutePathItemClick = onRoutePathItemClick,
            navController = navController,
            onBack = onBack,
            onClose = onClose,
        )
    }
    composable(RouteListMode.VIEW.id) {
        viewRouteContent(
            routePathList = routePathList,
            navController = navController,
            listener = listener,
            onBack = onBack,
        )
    }
}

@Composable
private fun routePathListContent(
    routePathList: RouteUiState.RoutePathList,
    onRoutePathItemClick: (Int) -> Unit,
    navController: NavHostController,
    onBack: () -> Unit,
    onClose: () -> Unit,
) {
    // Entries of routePathList.list that are not RoutePathItemState are dropped before the list is
    // shown.
    RoutePathPathList(
        list = routePathList.list.filterIsInstance<RoutePathItemState>(),
        onClick = remember(onRoutePathItemClick, navController) {
            {
                onRoutePathSelected(
                    onRoutePathItemClick = onRoutePathItemClick,
                    navController = navController,
                    index = it,
                )
            }
        },
        onBack = onBack,
        onCancel = onClose,
    )
}

private fun onRoutePathSelected(
    onRoutePathItemClick: (Int) -> Unit,
    navController: NavHostController,
    index: Int,
) {
    // The caller's callback runs before navigate, so the selection is reported before the VIEW
    // destination is requested.
    onRoutePathItemClick(index)
    navController.navigate(RouteListMode.VIEW.id)
}

@Composable
private fun viewRouteContent(
    routePathList: RouteUiState.RoutePathList,
    navController: NavHostController,
    listener: RoutePathListener?,
    onBack: () -> Unit,
) {
    // The view reads routePathList.viewRoute; onEdit is remembered on the same basis as the list's
    // click lambda.
    RoutePathViewItem(
        routeItem = routePathList.viewRoute,
        onEdit = remember(navController, listener) {
            { navigateBackToList(navController = navController, listener = listener) }
        },
        onBack = onBack,
        listener = listener,
    )
}

private fun navigateBackToList(
    navController: NavHostController,
    listener: RoutePathListener?,
) {
    // This pops the back stack down to the existing LIST entry; the listener is notified
    // afterwards.
    navController.popBackStack(RouteListMode.LIST.id, inclusive = false)
    // With a null listener the back stack is still popped, but nothing is notified.
    listener?.onEdit()
}
